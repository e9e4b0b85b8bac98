package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.FaceRequestLog;

/**
 * 接口：FaceRequestLogDao
 */
public interface FaceRequestLogDao extends TKMapper<FaceRequestLog> {

}
