/*
 * Formats millisecond timestamps and parses strings back, each through a fresh SimpleDateFormat in
 * the device locale and time zone. The pattern constants are also used by the date-time dialog.
 */
package com.cn.calralor.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。时间参数都是毫秒时间戳，按本机时区显示。
 */
public class DateUtil {

    /**
     * 年-月-日 时:分:秒，例如 2017-05-06 13:05:09，也用作提交给服务器的时间格式
     */
    public static final String PATTERN_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    /**
     * 年-月-日 时:分，例如 2017-05-06 13:05
     */
    public static final String PATTERN_YMDHM = "yyyy-MM-dd HH:mm";
    /**
     * 年-月-日，例如 2017-05-06
     */
    public static final String PATTERN_YMD = "yyyy-MM-dd";

    /**
     * 按 pattern 格式化，例如 format(t, "MM.dd") 得到 "05.06"
     */
    public static String format(long time, String pattern) {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 例如 2017-05-06 13:05:09
     */
    public static String format2HMS(long time) {
        return format(time, PATTERN_YMDHMS);
    }

    /**
     * 例如 2017-05-06 13:05
     */
    public static String format2HMTime(long time) {
        return format(time, PATTERN_YMDHM);
    }

    /**
     * 例如 2017-05-06 13:05
     */
    public static String format2YMDHM(long time) {
        // Gives the same output as format2HMTime.
        return format(time, PATTERN_YMDHM);
    }

    /**
     * 例如 2017-05-06
     */
    public static String format2YearMonthDay(long time) {
        return format(time, PATTERN_YMD);
    }

    /**
     * 把按 pattern 书写的时间转成毫秒时间戳，空串或格式不符时返回 0
     */
    public static long parse(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            // 0 is also the epoch, so callers cannot tell a failure from a real timestamp of 0.
            return 0;
        }
        try {
            // The default formatter is lenient and parse ignores text after the match, so
            // "2017-13-01" rolls over to January 2018.
            Date d = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
            return d == null ? 0 : d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
