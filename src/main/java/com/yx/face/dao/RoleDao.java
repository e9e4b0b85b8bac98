package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.Role;

/**
 * 接口：RoleDao
 */
public interface RoleDao extends TKMapper<Role> {
}
