/*
 * Maps FaceDeviceLogo records over TKMapper and fetches the single record held for an admin id.
 */
package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.FaceDeviceLogo;

import org.apache.ibatis.annotations.Param;

/**
 * Interface name: FaceDeviceLogoDao
 * Package: com.yx.face.dao
 */

public interface FaceDeviceLogoDao extends TKMapper<FaceDeviceLogo> {

    FaceDeviceLogo selectList(@Param("adminId") Integer adminId);
}
