/*
 * Reads face log entries. It lists log VOs from a query map, gives the time of a user's latest
 * record on a device, and returns rows shaped for Excel export.
 */
package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.FaceLog;
import com.yx.face.model.excel.FaceLogVoExcel;
import com.yx.face.model.vo.FaceLogVO;
import com.yx.face.model.vo.QueryUserVo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 接口：FaceLogDao
 */
public interface FaceLogDao extends TKMapper<FaceLog> {
    List<FaceLogVO> getFaceLogs(Map<String, Object> query);

    /**
     * 获取最后一次体温记录
     *
     * @param userId    用户id
     * @param deviceSn  设备sn
     * @return Date
     */
    Date getRecent(@Param("userId") Long userId, @Param("sn") String deviceSn);

    /**
     * The QueryUser-style object binds as "query", so the XML refers to its fields with that
     * prefix.
     */
    List<FaceLogVoExcel> getFaceLogsExcel(@Param("query") QueryUserVo query);
}
