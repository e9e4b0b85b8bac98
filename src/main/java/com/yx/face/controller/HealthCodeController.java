/*
 * Exposes one POST endpoint under healthCode that takes the request parameter param as a string,
 * hands it to HealthCodeService.addMessage and returns that call's boolean wrapped by
 * RestResponse.ok.
 */
package com.yx.face.controller;

import com.yx.face.boot.restful.RestResponse;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.service.HealthCodeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "D 健康码推送 API")
@RestController
@RequestMapping("healthCode")
public class HealthCodeController {

    private final HealthCodeService healthCodeService;

    /**
     * 推送数据
     *
     * @return result
     */
    @ApiOperation("推送数据")
    @PostMapping("doAddData")
    public RestResult<Boolean> doAddData(@RequestParam String param) {
        // A request without param is rejected by Spring before this body runs, because
        // @RequestParam is required by default; the service's boolean goes back unchanged inside
        // the success wrapper.
        return RestResponse.ok(healthCodeService.addMessage(param));
    }
    @Autowired
    public HealthCodeController(final HealthCodeService healthCodeService) {
        this.healthCodeService = healthCodeService;
    }
}
