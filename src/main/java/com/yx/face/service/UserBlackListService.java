package com.yx.face.service;

import com.github.pagehelper.PageInfo;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.model.search.UserWhitelistSearch;
import com.yx.face.model.vo.UserBlackListVO;

/**
 * Paged listing and deletion of the blacklist, searched with the whitelist search type.
 */
public interface UserBlackListService {

    /**
     * 分页获取黑名单列表
     *
     * @param restDTO
     * @return
     */
    PageInfo<UserBlackListVO> getPageList(RestDTO<UserWhitelistSearch> restDTO);

    /**
     * 删除黑名单列表
     *
     * @param id
     * @param adminId
     * @return
     * @throws Exception
     */
    Integer delete(Integer id, Integer adminId)throws Exception;
}
