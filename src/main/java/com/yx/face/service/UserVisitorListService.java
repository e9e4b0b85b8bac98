package com.yx.face.service;

import com.github.pagehelper.PageInfo;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.model.search.UserWhitelistSearch;
import com.yx.face.model.vo.UserVisitorListVO;

/**
 * Visitor list paging, plus moving a visitor onto the white or black list.
 */
public interface UserVisitorListService {

    /**
     * 获取访客白名单信息
     *
     * @param restDTO
     * @return
     */
    PageInfo<UserVisitorListVO> getPageList(RestDTO<UserWhitelistSearch> restDTO);

    /**
     * 添加白名单
     *
     * @param id
     * @param adminId
     * @return
     * @throws Exception
     */
    Integer addWhite(Integer id, Integer adminId)throws Exception;

    /**
     * 添加黑名单
     *
     * @param id
     * @param adminId
     * @return
     * @throws Exception
     */
   Integer addBlack(Integer id, Integer adminId)throws Exception;
}
