package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.AdminTag;
import com.yx.face.model.vo.AdminTagVO;

import java.util.List;

/**
 * 接口：AdminTagDao
 */
public interface AdminTagDao extends TKMapper<AdminTag> {
    /**
     * 管理员的标签列表
     *
     * @param entity 管理员
     * @return List<AdminTagVO>
     */
    List<AdminTagVO> getlist(AdminTag entity);

}
