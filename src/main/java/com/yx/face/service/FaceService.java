package com.yx.face.service;

import com.github.pagehelper.PageInfo;
import com.yx.face.boot.restful.RestDTO;
import com.yx.face.model.dto.FaceDeviceDTO;
import com.yx.face.model.excel.FaceLogVoExcel;
import com.yx.face.model.query.QueryUser;
import com.yx.face.model.search.FaceDeviceSearch;
import com.yx.face.model.search.FaceServerLogSearch;
import com.yx.face.model.vo.FaceDeviceVO;
import com.yx.face.model.vo.FaceLogVO;
import com.yx.face.model.vo.FacePassVO;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Face recognition devices together with their pass and operation logs.
 */
public interface FaceService {

    /**
     * 授权人脸识别设备
     *
     * @param id
     * @return
     */
    Boolean authFaceDevice(Integer id);

    /**
     * 暂停人脸识别设备
     *
     * @param id
     * @return
     */
    Boolean stopFaceDevice(Integer id);

    /**
     * 添加人脸识别设备
     *
     * @param faceDeviceDTO
     * @return
     */
    Boolean addFaceDevice(FaceDeviceDTO faceDeviceDTO);

    /**
     * 修改人脸识别设备
     *
     * @param faceDeviceDTO
     * @return
     */
    Boolean modifyFaceDevice(FaceDeviceDTO faceDeviceDTO);

    /**
     * 删除人脸识别设备
     *
     * @param id
     * @return
     */
    Boolean deleteDevice(Integer id);

    /**
     * 获取人脸识别设备列表
     *
     * @param restDTO
     * @return
     */
    PageInfo<FaceDeviceVO> getFaceDevices(RestDTO<FaceDeviceSearch> restDTO);

    /**
     * 获取人脸闸机通过记录列表
     *
     * @param restDTO
     * @return
     */
    PageInfo<FacePassVO> getFacePasses(RestDTO<QueryUser> restDTO);

    /**
     * 获取设备操作记录列表
     *
     * @param restDTO
     * @return
     */
    PageInfo<FaceLogVO> getFaceLogs(RestDTO<FaceServerLogSearch> restDTO);

    /**
     * Looks a pass up by its task id.
     */
    Map<String,Object> queryFaceSuccess(String taskId);

    /**
     * Unpaged counterpart of getFaceLogs, used for Excel export.
     */
    List<FaceLogVoExcel> getFaceLogsExcel(FaceServerLogSearch search);

    /**
     * 查询所有设备
     *
     * @return
     */
    List<FaceDeviceVO> getFaceDeviceList();

    /**
     * Stores a logo image read from the stream against admin id.
     */
    String addFaceDeviceLogImg(InputStream inputStream,Integer adminId);

    /**
     * 下发设备
     */
    Boolean issuedAll(Integer type,Integer adminId,String sn);

    /**
     * 获取设备logo
     *
     * @param id
     * @return
     */
    String getLogo(Integer id);

    /**
     * 远程重启设备
     *
     * @param sn
     * @return
     */
    Boolean doReboot(String sn);

}
