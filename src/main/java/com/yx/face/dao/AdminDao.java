/*
 * Maps admin records as a MyBatis mapper over TKMapper<Admin>. It returns AdminVO lists from a
 * parameter map or an AdminVO filter, plus one admin's auth info.
 */
package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.Admin;
import com.yx.face.model.vo.AdminVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 接口：AdminDao
 */
public interface AdminDao extends TKMapper<Admin> {
    /**
     * 获取队列内管理员名称、 appId等。

     * @param params
     * @return
     */
    List<AdminVO> getAdmins(Map<String, Object> params);

    /**
     * The adminId argument binds to the statement as "id".
     */
    AdminVO getAuthInfo(@Param("id") Integer adminId);

    List<AdminVO> getAdminlist(AdminVO adminVO);
}
