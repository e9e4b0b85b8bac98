/*
 * Serves admin paging of the visitor list and two actions, addWhite and addBlack. Both actions
 * hand a visitor id and the current user's id from BaseController to UserVisitorListService.
 * Paging fills in a missing search object before querying, and both actions count exactly one
 * affected row as success.
 */
package com.yx.face.controller.admin;

import com.github.pagehelper.PageInfo;
import com.yx.face.boot.core.BaseController;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.boot.restful.RestResponse;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.model.search.UserWhitelistSearch;
import com.yx.face.model.vo.UserVisitorListVO;
import com.yx.face.service.UserVisitorListService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "B 访客 API")
@RestController
@RequestMapping("admin/userVisitorList")
@AllArgsConstructor
public class UserVisitorListController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(UserVisitorListController.class);

    private final UserVisitorListService userVisitorListService;

    @ApiOperation("访客列表分页")
    @PostMapping("/getPageList")
    public RestResult<PageInfo<UserVisitorListVO>> getPageList(@RequestBody RestDTO<UserWhitelistSearch> dto) {
        // Guarantees non-null search data for the service call that follows.
        reBuildQuery(dto);
        PageInfo<UserVisitorListVO> pageList = userVisitorListService.getPageList(dto);
        if(pageList != null) {
            return RestResponse.ok(pageList);
        }
        return RestResponse.error("获取常客列表分页失败");
    }

    /**
     * Null data becomes an empty UserWhitelistSearch, which is written back into the DTO that the
     * caller passes on.
     */
    private void reBuildQuery(@RequestBody RestDTO<UserWhitelistSearch> dto) {
        UserWhitelistSearch object = dto.getData();
        if(object == null) {
            object = new UserWhitelistSearch();
        }
        dto.setData(object);
    }

    @SneakyThrows
    @ApiOperation("添加白名单")
    @GetMapping("/addWhite")
    public RestResult<Boolean> addWhite(Integer id){

        Integer insert = userVisitorListService.addWhite(id,getUserId());
        if(insert == 1){
            return  RestResponse.ok(true);
        }
        return  RestResponse.error("删除失败");
    }


    @SneakyThrows
    @ApiOperation("添加黑名单")
    @GetMapping("/addBlack")
    public RestResult<Boolean> addBlack(Integer id){
        // A returned count other than 1 yields the error response.
        Integer insert = userVisitorListService.addBlack(id,getUserId());
        if(insert == 1){
            return  RestResponse.ok(true);
        }
        return  RestResponse.error("删除失败");
    }

}
