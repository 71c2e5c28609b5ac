package com.brisavik.carpool.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time formatting for posts and comments.
 */
public class TimeUtil {

    public static String getCurrentTime(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** Parses time in the given format to milliseconds; 0 when it can't be parsed. */
    public static long stringToLong(String time, String format) {
        try {
            return new SimpleDateFormat(format).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** "刚刚", "N分钟前", "N小时前", else the date. */
    public static String getDescriptionTimeFromTimestamp(long timestamp) {
        long diff = System.currentTimeMillis() - timestamp;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
    }
}
