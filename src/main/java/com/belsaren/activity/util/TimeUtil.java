package com.belsaren.activity.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the current time and turns a comment time into a relative label.
 */
public class TimeUtil {

    private static final String NOW_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNowTime() {
        return getTime(NOW_PATTERN);
    }

    /**
     * A comment time in "yyyy-MM-dd HH:mm:ss" as 刚刚, N分钟前, N小时前, N天前, or the date for
     * older times. A time that cannot be parsed is returned as it is.
     */
    public static String getTimeFormatText(String time) {
        if (time == null) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat(NOW_PATTERN, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return time;
        }
        long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 60 * 60) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 60 * 60) {
            return diff / (60 * 60) + "小时前";
        } else if (diff < 30 * 24 * 60 * 60) {
            return diff / (24 * 60 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
