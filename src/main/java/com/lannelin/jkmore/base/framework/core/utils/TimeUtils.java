/*
 * Turns the current moment, a Date, or an epoch-millisecond count into text in several fixed
 * patterns, and turns a "yyyy-MM-dd" string back into epoch milliseconds. Each method builds its
 * own SimpleDateFormat on every call, so no formatter instance is shared between callers.
 * Formatting and parsing use the JVM's default time zone and locale.
 */
package com.lannelin.jkmore.base.framework.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 跟时间相关的工具类
 */

public class TimeUtils {

    /**
     * Gives month, day, hour and minute only, e.g. "03-07 14:05", with no year or seconds.
     */
    public static String getCurrentTime() {
        long current_time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(current_time);
        return sdf.format(date);
    }
    public static String getCurrentTime_yhmdms() {
        long current_time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date(current_time);
        return sdf.format(date);
    }

    public static String getCurrentTime_ymd() {
        long current_time = System.currentTimeMillis();
        // The pattern has no separator between the day and the hour, so the eight date digits run
        // straight into the hour digits, e.g. "...0714:05:09".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH:mm:ss");
        Date date = new Date(current_time);
        return sdf.format(date);
    }

    public static String formatDateYMD(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String  currentTime = sdf.format(date);
        return currentTime;
    }

    public static String formatDateYMDHMS(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String  currentTime = sdf.format(date);
        return currentTime;
    }



    /**
     * The value is read as milliseconds since the epoch and reduced to the local calendar date,
     * dropping the time of day.
     */
    public static String formatDateYMDByLong(long times){
        return formatDateYMD(new Date(times));
    }


    public static String getDateToady(){
        return formatDateYMD(new Date());
    }
    /**
     * 将"yyyy-MM-dd"格式的日期String转成long类型
     */
    public static long formatTimeToLong(String ymd) {
        // Stays 0 when parsing throws ParseException, so a caller cannot tell an unparseable
        // string from a date at the epoch itself. A parsed date gives local midnight of that day.
        long time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(ymd);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;

    }

}
