package com.yx.face.service;

import com.github.pagehelper.PageInfo;
import com.yx.face.model.dto.SystemPushConfigDTO;
import com.yx.face.model.vo.SystemPushConfigVO;

/**
 * Push configurations; add and update take the admin id.
 */
public interface SystemPushConfigService {

    /**
     * 添加小程序端推送配置信息
     *
     * @param reqBody
     * @param adminId
     * @return
     */
    Boolean add(SystemPushConfigDTO reqBody, Integer adminId);

    /**
     * 编辑小程序端推送配置信息
     *
     * @param reqBody
     * @param adminId
     * @return
     */
    Boolean update(SystemPushConfigDTO reqBody, Integer adminId);

     /**
     * 编辑小程序端推送配置状态
     *
     * @param pushId
     * @param publishStatus
     * @return
     */
    Boolean updateStatus(Integer pushId, Integer publishStatus);

    /**
     * 分页获取消息列表
     *
     * @param pageNum
     * @param pageSize
     * @param accountId
     * @param publishStatus
     * @return
     */
    PageInfo<SystemPushConfigVO> getList(Integer pageNum, Integer pageSize, Integer accountId, Integer publishStatus);

    /**
     * 删除推送历史
     *
     * @param pushId
     * @return
     */
    Boolean delete(Integer pushId);
}
