package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.HealthCode;

/**
 * 接口：HealthCodeDao
 */
public interface HealthCodeDao extends TKMapper<HealthCode> {
}
