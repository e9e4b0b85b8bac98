package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.RoleAuth;

/**
 * 接口：RoleAuthDao
 */
public interface RoleAuthDao extends TKMapper<RoleAuth> {
}
