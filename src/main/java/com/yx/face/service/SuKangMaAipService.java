package com.yx.face.service;

/**
 * Takes case details along with the person's identity fields.
 */
public interface SuKangMaAipService {

    /**
     * 苏康码服务
     *
     * @param name
     * @param identityId
     * @param caseNo
     * @param haveDate
     * @param residingAdd
     */

    void getLocalSkmInfo(String name, String identityId, String caseNo, Long haveDate, String residingAdd);
}
