/*
 * Lets administrators page through the blacklist and remove entries, forwarding each request to
 * UserBlackListService. Paging first normalises the request body so the service always receives a
 * search object. Deletion passes the current user's id from BaseController together with the entry
 * id.
 */
package com.yx.face.controller.admin;

import com.github.pagehelper.PageInfo;
import com.yx.face.boot.core.BaseController;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.boot.restful.RestResponse;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.model.search.UserWhitelistSearch;
import com.yx.face.model.vo.UserBlackListVO;
import com.yx.face.service.UserBlackListService;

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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "B 黑名单 API")
@RestController
@RequestMapping("admin/userBlackList")
@AllArgsConstructor
public class UserBlackListController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(UserBlackListController.class);

    private final UserBlackListService userBlackListService;

    @ApiOperation("黑名单列表分页")
    @PostMapping("/getPageList")
    public RestResult<PageInfo<UserBlackListVO>> getPageList(@RequestBody RestDTO<UserWhitelistSearch> dto) {
        // Must run before the service call, which would otherwise see null data when the body
        // omits it.
        reBuildQuery(dto);
        PageInfo<UserBlackListVO> pageList = userBlackListService.getPageList(dto);
        if(pageList != null) {
            return RestResponse.ok(pageList);
        }
        return RestResponse.error("获取常客列表分页失败");
    }


    @SneakyThrows
    @ApiOperation("删除黑名单")
    @GetMapping("delete")
    public RestResult<Boolean> delete(@RequestParam("id") Integer id){
        // Success means exactly one affected row; any other count, such as 0 for an unknown id,
        // gives the error response.
        Integer rows = userBlackListService.delete(id,getUserId());
        if(rows == 1){
            return  RestResponse.ok(true);
        }
        return  RestResponse.error("删除失败");
    }

    /**
     * A missing data field is replaced with an empty UserWhitelistSearch, so the service gets an
     * empty filter instead of null. An existing object is kept and set back unchanged.
     */
    private void reBuildQuery(@RequestBody RestDTO<UserWhitelistSearch> dto) {
        UserWhitelistSearch object = dto.getData();
        if(object == null) {
            object = new UserWhitelistSearch();
        }
        dto.setData(object);
    }

}
