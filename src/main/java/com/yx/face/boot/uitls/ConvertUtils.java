/*
 * Validates 18-character ID numbers by pattern and checksum, and mainland mobile numbers by
 * pattern only.
 */
package com.yx.face.boot.uitls;

import java.util.regex.Pattern;

/**
 * 身份证号、手机号校验
 */
public class ConvertUtils {

    private static final Pattern ID_CARD = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    // 前17位的加权因子与校验码（GB 11643）
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18位身份证号（含末位校验码）
     */
    public static boolean idCardJudge(String idCard) {
        // The pattern guarantees that the first 17 characters are digits, so the subtraction below
        // always yields 0 to 9.
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 picks the expected last character. For example, remainder 2
        // expects X, and a lowercase x is accepted.
        return CHECK_CODES[sum % 11] == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * 大陆手机号
     */
    public static boolean phoneJudge(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
