package com.yx.face.service;

/**
 * Takes the device sn and task id along with the person's identity fields.
 */
public interface SuKangMaAipService {

    /**
     * 苏康码服务
     *
     * @param name
     * @param idCard
     * @param sn
     * @param taskId
     * @param extend3
     */

    void getLocalSkmInfo(String name, String idCard, String sn, Long taskId, String extend3);
}
