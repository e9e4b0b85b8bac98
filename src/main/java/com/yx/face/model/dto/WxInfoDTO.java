/*
 * Mini-program login code, the signed rawData, and encryptedData with its iv.
 */
package com.yx.face.model.dto;

import lombok.Data;

/** 小程序获取手机号参数 */
@Data
public class WxInfoDTO {
    private String code;
    private String signature;
    private String rawData;
    private String iv;
    private String encryptedData;
}
