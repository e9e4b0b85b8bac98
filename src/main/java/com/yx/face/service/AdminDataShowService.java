/*
 * Declares the two dashboard reads: monitored device counts and overall dashboard statistics.
 */
package com.yx.face.service;

import com.yx.face.model.vo.AdminDataVO;
import com.yx.face.model.vo.AdminDeviceVO;

public interface AdminDataShowService {

    /**
     * 可监控设备的数量等数据
     *
     * @return
     */
    AdminDeviceVO getDeviceNumber();



    /**
     * 仪盘统计
     *
     * @return
     */
    AdminDataVO getAdminData();

}
