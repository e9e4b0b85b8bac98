/*
 * Exposes admin endpoints under admin/tag that create, change, delete and list tags. Each call is
 * delegated to AdminTagService and its result is wrapped in a RestResult. Insert, update and
 * delete treat a returned count of exactly 1 as success and answer any other count with an error
 * message. The list call fails only when the service returns null.
 */
package com.yx.face.controller.admin;

import com.yx.face.boot.restful.RestResponse;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.model.entity.AdminTag;
import com.yx.face.model.vo.AdminTagVO;
import com.yx.face.service.AdminTagService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "B 标签管理 API")
@RestController
@RequestMapping("admin/tag")
@AllArgsConstructor
public class AdminTagController {
    private static final Logger log = LoggerFactory.getLogger(AdminTagController.class);

    
    /**
     * Supplied through the Lombok-generated constructor, which is the class's only constructor, so
     * Spring injects the service there.
     */
    private final AdminTagService adminTagService;

    @ApiOperation("新增标签")
    @PostMapping("insert")
    public RestResult<Boolean> insert(@RequestBody AdminTag adminTag){
        Integer insert = adminTagService.insert(adminTag);
        // Any count other than 1, for example 0 when nothing was written, is reported as a failure
        // with the message below.
        if(insert == 1){
            return  RestResponse.ok(true);
        }
        return  RestResponse.error("增加失败");
    }

    @ApiOperation("修改标签")
    @PostMapping("update")
    public RestResult<Boolean> update(@RequestBody AdminTag adminTag){
        // The result holds the update count and is checked the same way as
        // in insert.
        Integer rows = adminTagService.update(adminTag);
        if(rows == 1){
            return  RestResponse.ok(true);
        }
        return  RestResponse.error("修改失败");
    }

    @ApiOperation("删除标签")
    @GetMapping("delete")
    public RestResult<Boolean> delete(@RequestParam("tagId") Integer id){
        Integer rows = adminTagService.delete(id);
        if(rows == 1){
            return  RestResponse.ok(true);
        }
        return  RestResponse.error("删除失败");
    }


    @ApiOperation("标签列表")
    @GetMapping("/getList")
    public RestResult<List<AdminTagVO>> getList(@RequestParam(value = "provinceId",required = false) Integer provinceId){
        List<AdminTagVO> list = adminTagService.getList(provinceId);
        // An empty list still counts as success; only a null result turns into the error response.
        if(list!=null){
            return  RestResponse.ok(list);
        }
        return  RestResponse.error("获取标签列表失败");
    }

}
