package com.yx.face.service;

import com.yx.face.model.dto.FacePassDTO;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Sends faces to devices and handles device callbacks; most callbacks take and return raw maps.
 */
public interface FaceTBService {
    /**
     * 批量下发人员人脸
     *
     * @param importList
     * @return
     */
    List<FacePassDTO> batchDownFace(List<FacePassDTO> importList);

    /**
     * 初始化所有的无锡测温设备数据
     *
     * @param userId
     * @param startTime
     * @param endTime
     * @param adminId
     * @return
     */
    Boolean downFace(Long userId, Date startTime, Date endTime, Integer adminId);

    /**
     * Removes the listed people, with admin id passed along.
     */
    Boolean delFace(List<Long> userIds, Integer adminId);

    /**
     * Removes the listed people from the one device with this sn.
     */
    Boolean delFaceBySn(String sn, List<Long> userIds, Integer adminId);

    /**
     * 上线
     *
     * @param map
     * @return
     */
   Map<String, Object> connect(Map<String, Object> map);

    /**
     * 下线
     *
     * @param map
     * @return
     */
    Map<String, Object> disconnect(Map<String, Object> map);

    /**
     * 上报设备信息
     *
     * @param map
     * @return
     */
    Map<String, Object> report(Map<String, Object> map);

    /**
     * 设备记录
     *
     * @param map
     * @return
     * @throws InterruptedException
     */
    Map<String, Object> eventRecords(Map<String, Object> map) throws InterruptedException;

    /**
     * 推送人脸
     *
     * @param map
     * @return
     */
    Map<String, Object> pushUsers(Map<String, Object> map);

    /**
     * 删除用户
     *
     * @param map
     * @return
     */
    Map<String, Object> delUser(Map<String, Object> map);

    /**
     * 推送任务结果
     *
     * @param map
     * @return
     */
    Map<String, Object> pushTaskResult(Map<String, Object> map);

    /**
     * 获取任务id信息
     *
     * @param map
     * @return
     */
    Map<String, Object> getTaskId(Map<String, Object> map);

    /**
     * 重试定时任务
     *
     * @param userList
     */
    void pushUsersOnline(List<Map<String,String>> userList);

}
