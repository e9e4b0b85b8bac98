/*
 * Maps push configuration. It lists config VOs filtered by account id and status.
 */
package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.SystemPushConfig;
import com.yx.face.model.vo.SystemPushConfigVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 接口：SystemPushConfigDao
 */
public interface SystemPushConfigDao extends TKMapper<SystemPushConfig> {
    /**
     * The arguments bind as "accountId" and "status".
     */
    List<SystemPushConfigVO> selectList(@Param("accountId") Integer accountId, @Param("status") Integer status);

}
