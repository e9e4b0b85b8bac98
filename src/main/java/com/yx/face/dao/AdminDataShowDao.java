package com.yx.face.dao;

import com.yx.face.model.entity.FaceDevice;
import com.yx.face.model.entity.FaceLog;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * ClassName: AdminDataShowDao
 * Package: com.yx.face.dao
 */
public interface AdminDataShowDao {
    List<FaceDevice> getDeviceNumber(Map<String, Object> query);

    List<Integer> getAdminList(Map<String, Object> query);

    /**
     * The two arguments bind as "adminId" and "biggerNum"; the mapper must use those names.
     */
    List<FaceLog> getFaceLogByAdminIdAndBiggerNum(@Param("adminId") Integer adminId, @Param("biggerNum")Integer biggerNum);

    /**
     * The start time binds under the name "stratTime" and the log id under "id", so the
     * mapper XML must use those spellings.
     */
    List<Long> getCountByTimeAndSn(@Param("stratTime") String startTime,
                                 @Param("endTime") String endTime,
                                 @Param("sn") String sn,
                                 @Param("id") Long logId);
}
