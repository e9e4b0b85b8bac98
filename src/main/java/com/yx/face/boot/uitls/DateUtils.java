/*
 * Formats dates and shifts them by calendar fields. Each call creates a fresh SimpleDateFormat or
 * Calendar in the default time zone and locale.
 */
package com.yx.face.boot.uitls;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtils {

    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按格式输出日期，日期为空时返回 null
     */
    public static String parseDateToStr(String format, Date date) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe. An
        // invalid pattern throws IllegalArgumentException.
        return date == null ? null : new SimpleDateFormat(format).format(date);
    }

    /**
     * 当天日期 yyyyMMdd，用作存储目录
     */
    public static String dateTime() {
        return parseDateToStr("yyyyMMdd", new Date());
    }

    /**
     * Calendar clamps days that do not exist; for example, adding 1 year to 29 February gives 28
     * February of the next year.
     */
    public static Date addYears(Date date, int amount) {
        return add(date, Calendar.YEAR, amount);
    }

    public static Date addHours(Date date, int amount) {
        return add(date, Calendar.HOUR_OF_DAY, amount);
    }

    public static Date addMinutes(Date date, int amount) {
        return add(date, Calendar.MINUTE, amount);
    }

    public static Date addSeconds(Date date, int amount) {
        return add(date, Calendar.SECOND, amount);
    }

    /**
     * date must not be null, since setTime(null) throws. A negative amount moves the date
     * backwards, and overflow rolls into larger fields.
     */
    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
