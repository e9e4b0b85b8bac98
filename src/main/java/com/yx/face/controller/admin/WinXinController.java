/*
 * Exposes a POST endpoint under /weiXin that reads a WxInfoDTO from the JSON body and returns
 * whatever map WeiXinApiService.getWeiXin builds for it. The service comes in through constructor
 * injection.
 */
package com.yx.face.controller.admin;

import com.yx.face.model.dto.WxInfoDTO;
import com.yx.face.service.WeiXinApiService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * ClassName: WinXinController
 * Package: com.yx.face.controller.admin
 */
@Api(tags = "B 微信手机号获取")
@RestController
@RequestMapping("/weiXin")
public class WinXinController {
    private final WeiXinApiService weiXinApiService;
    @ApiOperation("获取微信用户绑定的手机号")
    @PostMapping("/getPhone")
    public Map<String, String> getWeiXin(@RequestBody WxInfoDTO dto){
        // This map is returned only on the null path; otherwise the service's own map is the
        // response.
        Map<String, String> result = new HashMap<>();
        // A null body gets a map whose only entry is code "500", and the service is not called.
        if(dto == null){
            result.put("code","500");
            return result;
        }
        return weiXinApiService.getWeiXin(dto);
    }
    @Autowired
    public WinXinController(WeiXinApiService weiXinApiService) {
        this.weiXinApiService = weiXinApiService;
    }
}
