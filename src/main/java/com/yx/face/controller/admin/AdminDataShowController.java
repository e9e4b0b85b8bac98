/*
 * Serves two dashboard figures under admin/dataShow, device counts and passage data, by wrapping
 * AdminDataShowService results in RestResponse.ok. Neither endpoint takes any input.
 */
package com.yx.face.controller.admin;

import com.yx.face.boot.restful.RestResponse;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.model.vo.AdminDataVO;
import com.yx.face.model.vo.AdminDeviceVO;
import com.yx.face.service.AdminDataShowService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "B 数据大屏显示")
@RestController
@RequestMapping("admin/dataShow")
public class AdminDataShowController {

    /**
     * Set once by the constructor and shared by both endpoints.
     */
    private final AdminDataShowService adminDataShowService;

    /**
     * 获取设备数量
     *
     * @return com.yx.face.boot.restful.RestResult<com.yx.face.model.vo.AdminDeviceVO>
     */
    @ApiOperation("获取设备数量")
    @PostMapping("getDeviceNumber")
    public RestResult<AdminDeviceVO> getDeviceNumber() {
        // Mapped to POST although it reads no request body or parameters.
        return RestResponse.ok(adminDataShowService.getDeviceNumber());
    }

    /**
     * 获取通行信息
     *
     * @return com.yx.face.boot.restful.RestResult<com.yx.face.model.vo.AdminDataVO>
     */
    @ApiOperation("获取通行信息")
    @PostMapping("getAdminData")
    public RestResult<AdminDataVO> getAdminData() {
        // Like getDeviceNumber, this takes no input and only wraps the service result.
        return RestResponse.ok(adminDataShowService.getAdminData());
    }


    /**
     * Constructor injection lets the service field stay final.
     */
    @Autowired
    public AdminDataShowController(final AdminDataShowService adminDataShowService) {
        this.adminDataShowService = adminDataShowService;
    }
}
