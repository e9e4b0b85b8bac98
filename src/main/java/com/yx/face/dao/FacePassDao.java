/*
 * Queries face pass records. It lists, removes and finds pass entries by device sn and user,
 * resolves a task id to a row, and finds entries against a supplied "now" time.
 */
package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.FacePass;
import com.yx.face.model.vo.FacePassVO;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Interface name: FacePassDao
 */
public interface FacePassDao extends TKMapper<FacePass> {
    List<FacePassVO> getFacePasses(Map<String, Object> params);

    Integer removeFacePassBySn(@Param("sn") String sn,
                               @Param("userId") Long userId);

    Long getFacePassIdBySn(@Param("sn") String sn,
                           @Param("userId") Long userId,
                           @Param("adminId") Integer adminId);

    /**
     * The result is a column-to-value map, so callers read fields by column name.
     */
    Map<String, Object> getFacePassByTaskId(@Param("taskId") String taskId);

    /**
     * The caller supplies the current time as "now"; the query does not read the clock.
     */
    List<FacePassVO> getRemoveFacePass(@Param("now") Date now);

    /**
     * deviceSn binds as "sn"; userId and now bind under their own names.
     */
    Long getFacePassBySn(@Param("sn") String deviceSn, @Param("userId") Long userId, @Param("now") Date now);

    HashMap<String, Object> getUserName(@Param("userId") Long userId);
}
