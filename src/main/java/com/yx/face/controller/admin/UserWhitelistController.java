/*
 * Manages the frequent-visitor whitelist for administrators: single insert, update and delete, a
 * paged search, a bulk import from an Excel file, and two dispatch actions, one taking a device id
 * and one taking an entry id. Insert, update and delete judge success by an affected count of
 * exactly 1. Import and dispatch return the service's RestResult as is, so their messages come
 * from the service.
 */
package com.yx.face.controller.admin;

import com.alibaba.excel.EasyExcel;
import com.github.pagehelper.PageInfo;
import com.yx.face.boot.core.BaseController;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.boot.restful.RestResponse;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.boot.uitls.ExcelListenerUtils;
import com.yx.face.model.dto.UserWhitelistDTO;
import com.yx.face.model.excel.UserWhitelistExcel;
import com.yx.face.model.search.UserWhitelistSearch;
import com.yx.face.model.vo.UserWhitelistVO;
import com.yx.face.service.UserWhitelistService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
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
import org.springframework.web.multipart.MultipartFile;

@Api(tags = "B 常客白名单 API")
@RestController
@RequestMapping("admin/userWhitelis")
@AllArgsConstructor
public class UserWhitelistController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(UserWhitelistController.class);


    /**
     * Supplied through the Lombok-generated constructor, the class's only constructor.
     */
    private final UserWhitelistService userWhitelistService;

    @ApiOperation("新增常客")
    @PostMapping("insert")
    public RestResult<Boolean> insert(@RequestBody  UserWhitelistDTO userWhitelistDTO){
        Integer insert = userWhitelistService.insert(userWhitelistDTO);
        if(insert == 1){
            return  RestResponse.ok(true);
        }
        return  RestResponse.error("增加失败");
    }

    @ApiOperation("修改常客")
    @PostMapping("update")
    public RestResult<Boolean> update(@RequestBody UserWhitelistDTO userWhitelistDTO){
        Integer rows = userWhitelistService.update(userWhitelistDTO);
        if(rows == 1){
            return  RestResponse.ok(true);
        }
        return  RestResponse.error("修改失败");
    }


    @ApiOperation("删除常客")
    @GetMapping("delete")
    public RestResult<Boolean> delete(@RequestParam("UserWhitelistId") Integer id){
        Integer rows = userWhitelistService.delete(id,getUserId());
        if(rows == 1){
            return  RestResponse.ok(true);
        }
        return  RestResponse.error("删除失败");
    }


    @ApiOperation("常客列表分页")
    @PostMapping("/getPageList")
    public RestResult<PageInfo<UserWhitelistVO>> getPageList(@RequestBody RestDTO<UserWhitelistSearch> dto) {
        // Replaces null search data with an empty object before paging.
        reBuildQuery(dto);
        PageInfo<UserWhitelistVO> pageList = userWhitelistService.getPageList(dto);
        if(pageList != null) {
            return RestResponse.ok(pageList);
        }
        return RestResponse.error("获取常客列表分页失败");
    }

    private void reBuildQuery(@RequestBody RestDTO<UserWhitelistSearch> dto) {
        UserWhitelistSearch object = dto.getData();
        if(object == null) {
            object = new UserWhitelistSearch();
        }
        dto.setData(object);
    }

    @ApiOperation("常客的批量导入")
    @PostMapping("uploadUserWhitelistExcel")
    public RestResult<List<String>> uploadUserWhitelistExcel(@RequestParam("file") MultipartFile excelFile) {
        // Collects the parsed rows while EasyExcel reads; getDatas below is only meaningful after
        // doReadSync has finished.
        ExcelListenerUtils listener = new ExcelListenerUtils();
        try {
            // Only the first sheet, index 0, is read, with each row mapped onto
            // UserWhitelistExcel. doReadSync blocks until all rows have passed through the
            // listener.
            EasyExcel.read(excelFile.getInputStream(), UserWhitelistExcel.class, listener).sheet(0).doReadSync();
        } catch (IOException e) {
            // An unreadable upload is answered as an error instead of importing no rows.
            e.printStackTrace();
            return RestResponse.error("读取文件失败");
        }
        List<Object> datas = listener.getDatas();
        // The rows are handed over as plain Objects. Validating and storing them, and building the
        // returned list of strings, is left to the service.
        return userWhitelistService.uploadUserWhitelistExcel(datas);
    }

    @ApiOperation("全量白名单下发")
    @GetMapping("addSnIssued")
    public RestResult<String> addSnIssued(Integer deviceId) {
        // deviceId may be absent, in which case null goes to the service.
        return userWhitelistService.addSnIssued(deviceId);
    }

    @ApiOperation("单个常客下发")
    @GetMapping("addSingle")
    public RestResult<String> addSingle(Integer id) {
        // Unlike the full dispatch, this call also passes the current user's id.
        return userWhitelistService.addSingle(getUserId(), id);
    }
}
