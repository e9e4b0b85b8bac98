/*
 * Maps face devices as a MyBatis mapper over TKMapper<FaceDevice>. It looks devices up by serial
 * number or admin id, and lists device VOs from a parameter map or from four separate filters.
 */
package com.yx.face.dao;

import com.yx.face.boot.component.tk.TKMapper;
import com.yx.face.model.entity.FaceDevice;
import com.yx.face.model.vo.FaceDeviceVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 接口：FaceDeviceDao
 */
public interface FaceDeviceDao extends TKMapper<FaceDevice> {
    /**
     * 通过sn获取设备
     *
     * @param sn 设备sn
     * @return Integer
     */
    Integer getIdBySn(@Param("sn") String sn);

    /**
     * Like selectAdminId, this takes only the sn and returns an Integer. The two are separate
     * statements.
     */
    Integer getAdminIdBySn(@Param("sn") String sn);

    /**
     * 通过sn获取设备
     * @param sn
     * @return
     */
    FaceDevice getFaceDeviceBySn(@Param("sn") String sn);

    /**
     * The keys read from dictsMap are fixed by the mapper XML, not by this interface.
     * getFaceDeviceList below takes the same kind of map.
     */
    List<FaceDeviceVO> getFaceDevices(Map<String, Object> dictsMap);

    List<FaceDevice> getSnList(@Param("adminId") Integer adminId);

    List<FaceDeviceVO> getFaceDeviceList(Map<String, Object> dictsMap);

    /**
     * Returns plain strings per adminId; selectListNo below has the same signature.
     */
    List<String> selectList(@Param("adminId") Integer adminId);

    /**
     * The argument binds as "sn".
     */
    String getFaceDeviceOne(@Param("sn") String sn);

    List<String> selectListNo(@Param("adminId") Integer adminId);

    Integer selectAdminId(@Param("sn") String sn);

    /**
     * All four filters bind under their own names, type, sn, provinceId and adminId.
     */
    List<FaceDevice> selectSnList(@Param("type") Integer type,
                                  @Param("sn") String sn,
                                  @Param("provinceId") Integer provinceId,
                                  @Param("adminId") Integer adminId);
}
