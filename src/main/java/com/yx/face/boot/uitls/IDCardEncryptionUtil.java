/*
 * Masks ID numbers by delegating to SMSOrIdCardUtils.hideIdNumber.
 */
package com.yx.face.boot.uitls;

/**
 * 身份证号脱敏
 */
public class IDCardEncryptionUtil {

    /**
     * 保留前6位和后4位，中间用 * 代替；null 原样返回
     */
    public static String idEncrypt(String idNumber) {
        // Strings of 10 or fewer characters come back unchanged.
        return SMSOrIdCardUtils.hideIdNumber(idNumber);
    }
}
