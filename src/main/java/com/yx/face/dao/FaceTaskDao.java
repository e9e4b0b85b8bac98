/*
 * Maps face sync tasks. It finds a task id by device and user, lists tasks against a given time,
 * and updates task status for a device and a set of users.
 */
package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.FaceTask;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 接口：FaceTaskDao
 */
public interface FaceTaskDao extends TKMapper<FaceTask> {
    /**
     * 获取同步人脸任务id
     *
     * @param deviceSn 设备sn
     * @param userId   用户id
     * @return Long
     */
    Long getFaceTaskId(@Param("deviceSn") String deviceSn, @Param("userId") Long userId);

    List<FaceTask> getFaceTaskList(@Param("now") Date now);

    /**
     * activeUserIds binds as "userIds", so the XML iterates that name.
     */
    void updateFaceTaskStatus(@Param("deviceSn") String deviceSn, @Param("userIds") List<Long> activeUserIds);
}
