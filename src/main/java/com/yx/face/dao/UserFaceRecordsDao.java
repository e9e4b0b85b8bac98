/*
 * Maps user face records and fetches the task id stored for a user id.
 */
package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.UserFaceRecords;

import org.apache.ibatis.annotations.Param;

/**
 * 接口：UserFaceRecordsDao
 */
public interface UserFaceRecordsDao extends TKMapper<UserFaceRecords> {
    String getTaskId(@Param("userId") Integer userId);

}
