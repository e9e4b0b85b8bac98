/*
 * Accepts one uploaded image as the multipart parameter file at POST /upload/picture and passes
 * its input stream, together with the user id from the inherited getUserId, to
 * FaceService.addFaceDeviceLogImg, returning the string that call yields inside RestResponse.ok.
 */
package com.yx.face.controller;

import com.yx.face.boot.core.BaseController;
import com.yx.face.boot.restful.RestResponse;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.service.FaceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = "文件传输接口")
@RestController
@RequestMapping("/upload")
public class UploadController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(UploadController.class);


    private final FaceService faceService;

    @ApiOperation(value = "单图片上传接口", notes = "单图片上传接口")
    @PostMapping("/picture")
    public RestResult<String> uploadImage(@RequestParam MultipartFile file) throws IOException {
        // An IOException from opening the upload's stream is not caught here and propagates out of
        // the handler, as the throws clause declares.
        String logoImg = faceService.addFaceDeviceLogImg(file.getInputStream(), getUserId());

        return RestResponse.ok(logoImg);
    }

    @Autowired
    public UploadController(final FaceService faceService) {
        this.faceService = faceService;
    }
}
