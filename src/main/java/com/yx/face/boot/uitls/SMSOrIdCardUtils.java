/*
 * Masks phone numbers, names and ID numbers for display, and delegates mobile validation to
 * ConvertUtils.
 */
package com.yx.face.boot.uitls;

/**
 * 手机号、姓名、身份证号脱敏与手机号校验（入参为 null 时返回 null / false）
 */
public class SMSOrIdCardUtils {

    /**
     * 138****1234
     */
    public static String hidePhone(String phone) {
        // Strings shorter than 7 come back unchanged. Otherwise there are always exactly four
        // stars; for example, 13812345678 gives 138****5678.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 张** ：保留首字，其余每字一个 *
     */
    public static String hideName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        // A three-character name becomes its first character plus two stars.
        return name.charAt(0) + "*".repeat(name.length() - 1);
    }

    /**
     * 保留前6位和后4位，中间用 * 代替
     */
    public static String hideIdNumber(String idNumber) {
        // At 10 characters or fewer, keeping 6 and 4 would leave nothing to hide, so the value is
        // returned unmasked.
        if (idNumber == null || idNumber.length() <= 10) {
            return idNumber;
        }
        // For example, 18 characters give the first 6, then 8 stars, then the last 4.
        return idNumber.substring(0, 6) + "*".repeat(idNumber.length() - 10) + idNumber.substring(idNumber.length() - 4);
    }

    public static boolean isMobile(String phone) {
        return ConvertUtils.phoneJudge(phone);
    }
}
