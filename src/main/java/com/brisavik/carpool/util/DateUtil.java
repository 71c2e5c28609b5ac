/*
 * Turns timestamps into short display text. The long overload shows a clock time for today or
 * later and a date for earlier days. The String overload parses a full date-time and shows minutes
 * or hours ago within one day, otherwise the date, with a private month-length table feeding its
 * month count. Each formatter uses the default locale and time zone.
 */
package com.brisavik.carpool.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 
     * @param year
     * @param month
     * @return Number of days
     */
    /* 计算某年某月有多少天 */
    private static int calculationDaysOfMonth(int year, int month) {
        // 记录该月份有多少天
        int day = 0;
        // Returns 0 for a month outside 1 to 12; the only caller passes Calendar.MONTH plus one,
        // which is always in range, so the later division never sees zero.
        switch (month) {
        case 1:
            day = 31;
            break;
        case 2:
            // 闰年
            if (0 == year % 100) {
                if (0 == year % 400) {
                    day = 29;
                } else {
                    day = 28;
                }
            } else if (0 == year % 4) {
                day = 29;
            } else {
                day = 28;
            }
            break;
        case 3:
            day = 31;
            break;
        case 4:
            day = 30;
            break;
        case 5:
            day = 31;
            break;
        case 6:
            day = 30;
            break;
        case 7:
            day = 31;
            break;
        case 8:
            day = 31;
            break;
        case 9:
            day = 30;
            break;
        case 10:
            day = 31;
            break;
        case 11:
            day = 30;
            break;
        case 12:
            day = 31;
            break;
        default:
            break;
        }
        return day;
    }

    public static SimpleDateFormat getFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    public static String getTimeDisplay(long lastTime) {

        Date lastDate = new Date(lastTime);
        lastDate.getTime();
        long currentTime = System.currentTimeMillis();
        Date currentDate = new Date(currentTime);

        // Fixed-width yyyyMMdd strings compare as integers in calendar order, so the branch below
        // tests whether the last time falls on an earlier day than today.
        SimpleDateFormat lastFormat = new SimpleDateFormat("yyyyMMdd");
        String last = lastFormat.format(lastDate);
        String current = lastFormat.format(currentDate);

        if (Integer.valueOf(current) > Integer.valueOf(last)) {
            if (last.substring(0, 4).equals(current.substring(0, 4))) {
                lastFormat = new SimpleDateFormat("M-dd");
            } else {
                lastFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
        } else {
            // Same day, or a time after today, shows only the clock time.
            lastFormat = new SimpleDateFormat("HH:mm");
        }
        return lastFormat.format(lastDate);
    }

    /**
     * 格式化日期字符串
     * 
     * @return
     */
    public static String getTimeDisplay(String lastDateStr) {
        String currenLTime = "";
        Date lastDate;
        long currenLTimeLong = 0;
        try {
            lastDate = getFormat("yyyy-MM-dd HH:mm:ss").parse(lastDateStr);
        } catch (ParseException e) {
            // Unparsable input falls back to now, so the result becomes 1分钟前.
            lastDate = new Date();
        }
        currenLTimeLong = lastDate.getTime();
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
        long nh = 1000 * 60 * 60;// 一小时的毫秒数
        long nm = 1000 * 60;// 一分钟的毫秒数

        long currenTime = System.currentTimeMillis();// 获取当前时间毫秒数

        Date currentDate = new Date(currenTime);// 当前时间的Date类型对象
        Calendar calendar = Calendar.getInstance();// 日历对象
        calendar.setTime(currentDate);// 设置当前日期
        int month = calendar.get(Calendar.MONTH) + 1;// 获取月份
        int year = calendar.get(Calendar.YEAR) - 1900;

        long day = calculationDaysOfMonth(year, month);
        long diff = currenTime - currenLTimeLong;// 时间差（毫秒数）

        long diffMinutes = diff / nm;// 计算差多少分钟
        long diffHours = diff / nh;// 计算差多少小时
        long diffDays = diff / nd;// 计算差多少天
        // Months are counted as whole days divided by the current month's length, and years as
        // months over 12, so any whole day already selects the date branch.
        long diffMonths = diffDays / day;// 计算差多少月
        long diffYears = diffMonths / 12;// 计算差多少年
        if (diffYears > 0 || diffMonths > 0 || diffDays > 0) {
            SimpleDateFormat lastFormat = new SimpleDateFormat("yyyy-MM-dd");
            currenLTime = lastFormat.format(lastDate);
        } else {
            // Example: 90 minutes gives diffHours 1 and 1小时前; 59 seconds gives zero minutes and
            // 1分钟前, as does any future time, because negative differences never exceed zero.
            if (diffHours > 0) {
                currenLTime = String.valueOf(diffHours) + "小时前";
            } else if (diffMinutes > 0) {
                currenLTime = String.valueOf(diffMinutes) + "分钟前";
            } else {
                currenLTime = "1分钟前";
            }
        }
        return currenLTime;
    }
}
