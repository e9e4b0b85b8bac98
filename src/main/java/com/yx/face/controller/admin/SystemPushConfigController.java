/*
 * Provides admin endpoints under admin/sysPush to add, edit, enable or disable, delete and page
 * push configurations, each marked @Authority(1) and delegating to SystemPushConfigService. Add
 * and update pass the DTO together with the current user's id from BaseController; the other calls
 * hand over only ids or filters. Service results are wrapped as successful RestResults. Missing
 * ids are refused by throwing ServiceException before the service is reached.
 */
package com.yx.face.controller.admin;

import com.github.pagehelper.PageInfo;
import com.yx.face.boot.component.security.Authority;
import com.yx.face.boot.core.BaseController;
import com.yx.face.boot.restful.RestResponse;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.boot.restful.ServiceException;
import com.yx.face.model.dto.SystemPushConfigDTO;
import com.yx.face.model.vo.SystemPushConfigVO;
import com.yx.face.service.SystemPushConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "B 数据推送配置")
@RestController
@RequestMapping("admin/sysPush")
public class SystemPushConfigController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(SystemPushConfigController.class);

    private final SystemPushConfigService systemPushConfigService;

    @ApiOperation("添加")
    @Authority(1)
    @PostMapping("/add")
    public RestResult<Boolean> add(@RequestBody SystemPushConfigDTO dto) {
        // Whatever boolean the service returns is sent as a successful response, so a false
        // outcome still arrives wrapped in ok rather than as an error.
        return RestResponse.ok(systemPushConfigService.add(dto, getUserId()));
    }

    @ApiOperation("修改")
    @Authority(1)
    @PostMapping("/update")
    public RestResult<Boolean> update(@RequestBody SystemPushConfigDTO dto) {
        return RestResponse.ok(systemPushConfigService.update(dto, getUserId()));
    }

    @ApiOperation("启用/停用")
    @Authority(1)
    @GetMapping("/updateStatus")
    public RestResult<Boolean> updateStatus(Integer id,Integer status) {
        // id and status are bound from query parameters of the same names. If either is missing,
        // the request is aborted with ServiceException instead of an error RestResult.
        if (id==null||status==null)
            throw new ServiceException("参数不全");
        return RestResponse.ok(systemPushConfigService.updateStatus(id,status));
    }

    @ApiOperation("删除")
    @Authority(1)
    @DeleteMapping("/delete")
    public RestResult<Boolean> delete(Integer id) {
        // Same rule as for updateStatus: a missing id throws before the service is called.
        if (id==null)
            throw new ServiceException("参数不全");
        return RestResponse.ok(systemPushConfigService.delete(id));
    }

    @ApiOperation("列表")
    @Authority(1)
    @GetMapping("/getList")
    public RestResult<PageInfo<SystemPushConfigVO>> getList(@RequestParam(name = "pageNum", defaultValue = "1") Integer pageNum,
                                                            @RequestParam(name = "pageSize", defaultValue = "10") Integer pageSize,
                                                            @RequestParam(name = "accountId",defaultValue = "0")Integer accountId,
                                                            @RequestParam(name = "status",defaultValue = "99")Integer status) {
        PageInfo<SystemPushConfigVO> list = systemPushConfigService.getList(pageNum,pageSize,accountId,status);
        return RestResponse.ok(list);
    }

    @Autowired
    public SystemPushConfigController(final SystemPushConfigService systemPushConfigService) {
        this.systemPushConfigService = systemPushConfigService;
    }

}
