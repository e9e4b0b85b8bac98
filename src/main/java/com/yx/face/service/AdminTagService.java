package com.yx.face.service;

import com.yx.face.model.entity.AdminTag;
import com.yx.face.model.vo.AdminTagVO;

import java.util.List;

/**
 * Tags for the admin list; the write methods return an Integer result.
 */
public interface AdminTagService {

    /**
     * 管理员列表标签新增
     *
     * @param adminTag
     * @return
     */
    Integer insert(AdminTag adminTag);

    /**
     * 管理员列表标签更新
     *
     * @param adminTag
     * @return
     */
    Integer update(AdminTag adminTag);

    /**
     * 管理员列表标签删除
     *
     * @param id
     * @return
     */
    Integer delete(Integer id);

    /**
     * 管理员列表标签查询
     *
     * @param id
     * @return
     */
    List<AdminTagVO> getList(Integer id);
}
