/*
 * Serves the api/next endpoints for face dispatch. FaceService looks up whether a dispatch task
 * succeeded by taskId. UserInfoService resolves a WeChat user's phone, starts a face dispatch for
 * a user and task, and handles the face-confirmation callback. Every endpoint except the callback
 * wraps the service result in RestResponse.ok. The callback returns nothing and forwards the raw
 * request body to the service as text.
 */
package com.yx.face.controller.api;

import com.yx.face.boot.core.BaseController;
import com.yx.face.boot.restful.RestResponse;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.model.dto.WxInfoDTO;
import com.yx.face.service.FaceService;
import com.yx.face.service.UserInfoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * ClassName  : ApiController
 * Package    : com.yx.face.controller.api
 */
@Api(tags = "A 人脸下发相关功能接口 ＡＰＩ")
@RestController
@RequestMapping("api/next")
public class ApiController extends BaseController {
    private final FaceService faceService;
    private final UserInfoService userInfoService;

    @ApiOperation("查询人脸下发是否成功")
    @GetMapping("doQueryFaceSuccess")
    public RestResult<Map<String, Object>> doQueryFaceSuccess(@RequestParam String taskId) {
        // taskId is a required query parameter, so a request without it is rejected before the
        // service is reached.
        return RestResponse.ok(faceService.queryFaceSuccess(taskId));
    }

    @ApiOperation("获取微信用户绑定的手机号")
    @PostMapping("doGetPhone")
    public RestResult<String> phone(@RequestBody WxInfoDTO dto) {
        return RestResponse.ok(userInfoService.getWxPhone(dto));
    }

    @ApiOperation("人脸下发")
    @GetMapping("doGetFacePass")
    public RestResult<Map<String, Object>> doGetFacePass(Integer userId, String taskId) {
        return RestResponse.ok(userInfoService.doGetFacePass(userId, taskId));
    }
    /**
     * Returns void, so the caller gets an empty response whatever confirmFaceNotify does.
     */
    @ApiOperation("注册人脸认证回调接口")
    @PostMapping("doConfirmFaceNotify")
    public void doConfirmFaceNotify(HttpServletRequest request){
        // collect the raw bytes first so multi-byte characters are not split between reads
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // try-with-resources closes the buffered stream and the request stream even when a read
        // fails.
        try (InputStream inputStream = request.getInputStream();
             BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {
            // The buffer size only sets the chunking. For example, a 2500-byte body is read as
            // 1024, 1024 and 452 bytes, then decoded once.
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 only at end of stream; until then every chunk is appended in order.
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // On an IOException the method stops here, so a partly read body never reaches the
            // service.
            return;
        }
        // Decodes as UTF-8 whatever charset the request declares.
        userInfoService.confirmFaceNotify(new String(body.toByteArray(), StandardCharsets.UTF_8));
    }

    @Autowired
    public ApiController(FaceService faceService, UserInfoService userInfoService) {
        this.faceService = faceService;
        this.userInfoService = userInfoService;
    }
}
