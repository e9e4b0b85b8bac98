package com.yx.face.service;

import com.github.pagehelper.PageInfo;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.boot.restful.RestResult;
import com.yx.face.model.dto.UserWhitelistDTO;
import com.yx.face.model.search.UserWhitelistSearch;
import com.yx.face.model.vo.UserWhitelistVO;

import java.util.List;

/**
 * Whitelist CRUD, Excel import and delivery of whitelist entries to devices.
 */
public interface UserWhitelistService {

    /**
     * 白名单列表新增
     *
     * @param userWhitelistDTO
     * @return
     */
    Integer insert(UserWhitelistDTO userWhitelistDTO);

    /**
     * 白名单列表更新
     *
     * @param userWhitelistDTO
     * @return
     */
    Integer update(UserWhitelistDTO userWhitelistDTO);

    /**
     * 白名单列表删除
     *
     * @param id
     * @param adminId
     * @return
     */
    Integer delete(Integer id,Integer adminId);

    /**
     * 分页获取白名单列表
     *
     * @param restDTO
     * @return
     */
    PageInfo<UserWhitelistVO> getPageList(RestDTO<UserWhitelistSearch> restDTO);


    /**
     * 白名单 excel 上传
     *
     * @param rows 白名单
     * @return 错误信息
     */
    RestResult<List<String>> uploadUserWhitelistExcel(List<Object> rows);


    /**
     * 从大屏进行白名单下发
     *
     * @param id
     * @return
     */
    RestResult<String> addSnIssued(Integer id);

    /**
     *  对单个人员进行下发
     *
     * @param adminId
     * @param id
     * @return
     */
    RestResult<String> addSingle(Integer adminId, Integer id);


}
