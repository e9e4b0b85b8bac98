package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.SystemConfig;

import org.apache.ibatis.annotations.Param;

/**
 * 接口：SystemConfigDao
 */
public interface SystemConfigDao extends TKMapper<SystemConfig> {
    /**
     * 获取系统设置值
     *
     * @param key 键名
     * @return 键值
     */
    String getConfigByKeyValue(@Param("skmAesKey") String key);

    /**
     * 获取设备key
     *
     * @return String
     */
    String getSkmKey(@Param("key") String key);
}
