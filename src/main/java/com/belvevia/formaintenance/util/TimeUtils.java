/*
 * Converts between timestamps, formatted strings and date ranges with SimpleDateFormat and
 * Calendar in the device's default time zone. formatData takes seconds while longToTime takes
 * milliseconds, so the unit of the value decides which one to call. The two timeSLot methods share
 * one range rule, chosen by SLOT constants or by Chinese and English labels, and return a
 * yyyy-MM-dd start and end. The other methods split a millisecond difference into padded or
 * labelled parts, or parse a fixed pattern back to milliseconds.
 */
package com.belvevia.formaintenance.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * <ol>
 * <li>@Description: 时间操作类 </li>
 * </ol>
 */
public class TimeUtils {

    /**
     * 昨天
     */
    public static final int SLOT_YESTERDAY = -1;
    /**
     * 今天
     */
    public static final int SLOT_TODAY = 0;
    /**
     * 近七天
     */
    public static final int SLOT_SEVEN = 7;
    /**
     * 近一个月
     */
    public static final int SLOT_MONTH = 30;
    /**
     * Selects the open range in timeSLot that starts at the fixed earliest date.
     */
    public static final int SLOT_ALL = 666;

    /**
     * 根据时间戳（秒单位）和对应的格式化类型转换成时间
     *
     * @param pattern 格式化类型
     * @return 格式化好的时间
     */
    public static String formatData(String pattern, long time) {
        // Zero is treated as no time and gives an empty string rather than the epoch.
        if (time == 0) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // Multiplying by 1000 turns seconds into milliseconds, so 60 becomes 60000 ms, one minute
        // after the epoch.
        return simpleDateFormat.format(new Date(time * 1000));
    }
    /**
     * 获取指定格式的字符串时间
     *
     * @param currentTime 传入的毫秒时间值
     * @param type        要获取时间格式的参数:
     *                    取值有
     *                    1:只返回年、
     *                    2:返回年月、5:返回年月日、10:返回年月日时、12:返回年月日时分、16:返回年月日时分秒
     *                    20:返回月日时分/ 30:返回年.月.日/ 40:返回年月日作为文件夹名称
     * @return 需要格式的时间字符串
     */
    public static String longToTime(long currentTime, int type) {
        String format;
        // Type codes not listed here fall back to the full seconds pattern, the same as 16.
        switch (type) {
            case 1:
                format = "yyyy";
                break;
            case 2:
                format = "yyyy-MM";
                break;
            case 5:
                format = "yyyy-MM-dd";
                break;
            case 10:
                format = "yyyy-MM-dd HH";
                break;
            case 12:
                format = "yyyy-MM-dd HH:mm";
                break;
            case 16:
                format = "yyyy-MM-dd HH:mm:ss";
                break;
            case 20:
                format = "MM月dd日 HH:mm";
                break;
            case 30:
                format = "yyyy.MM.dd";
                break;
            case 40:
                format = "yyyy/MM/dd";
                break;
            default:
                format = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // format(Object) accepts the boxed long as a Number of milliseconds since the epoch.
        return simpleDateFormat.format(currentTime);
    }
    /**
     * 获取指定格式的字符串时间
     *
     * @param currentTime 传入的毫秒时间值
     * @param type        要获取时间格式的参数:
     *                    取值有
     *                    1:只返回年、
     *                    2:返回年月、5:返回年月日、10:返回年月日时、12:返回年月日时分、16:返回年月日时分秒
     *                    20:返回月日时分/ 30:返回年.月.日/ 40:返回年月日作为文件夹名称
     * @return 需要格式的时间字符串
     */
    public static String longToTime(String currentTime, int type) {
        // Long.parseLong throws NumberFormatException for null, empty or non-numeric text, and the
        // string must hold milliseconds.
        long mCurrentTime = Long.parseLong(currentTime);
        return longToTime(mCurrentTime, type);
    }

    /**
     * 根据开始时间获取系统时间的 日期-time 区间
     *
     * @param timeSlot
     * @return time[0]为开始时间，time[1]为结束时间
     */
    public static String[] timeSLot(int timeSlot) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // end starts as today, and only the yesterday case changes it.
        String end = sdf.format(new Date());
        Date d = new Date();
        Calendar calendar = new GregorianCalendar();

        switch (timeSlot) {
            case SLOT_SEVEN:
                // Six days back plus today gives seven calendar days counted inclusive, while the
                // month case goes 30 days back and so spans 31 days.
                calendar.add(calendar.DATE, -6);
                d = calendar.getTime();
                break;
            case SLOT_MONTH:
                calendar.add(calendar.DATE, -30);
                d = calendar.getTime();
                break;
            case SLOT_TODAY:
                calendar.add(calendar.DATE, 0);
                d = calendar.getTime();
                break;
            case SLOT_YESTERDAY:
                // Both ends become yesterday, so the range covers that one day.
                calendar.add(calendar.DATE, -1);
                d = calendar.getTime();
                end = sdf.format(d);
                break;
            case SLOT_ALL:
                try {
                    d = sdf.parse("1999-01-01");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // A timeSlot that matches no case leaves d as now, so start and end are both today.
        String start = sdf.format(d);
        return new String[]{start, end};
    }

    /**
     * Same rules as the int version, chosen by display label in Chinese or English; a switch on a
     * null string throws NullPointerException.
     */
    public static String[] timeSLot(String timeSlot) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String end = sdf.format(new Date());
        Date d = new Date();
        Calendar calendar = new GregorianCalendar();
        switch (timeSlot) {
            case "近七天":
            case "A week":
                calendar.add(calendar.DATE, -6);
                d = calendar.getTime();
                break;
            case "近一个月":
            case "A month":
                calendar.add(calendar.DATE, -30);
                d = calendar.getTime();
                break;
            case "今天":
            case "Today":
                calendar.add(calendar.DATE, 0);
                d = calendar.getTime();
                break;
            case "昨天":
            case "Yesterday":
                calendar.add(calendar.DATE, -1);
                d = calendar.getTime();
                end = sdf.format(d);
                break;
            case "全部":
            case "All":
                try {
                    d = sdf.parse("1999-01-01");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        String start = sdf.format(d);
        return new String[]{start, end};
    }

    /**
     * 获取两个时间戳的时间差
     *
     * @param endTime
     * @param startTime
     * @return
     */
    public static HashMap<String, String> timeSlotHoursMinuteSecond(long endTime, long startTime) {

        long hour;
        long minute;
        long second;
        String hourString;
        String minuteString;
        String secondString;

        HashMap<String, String> hashMap = new HashMap<>(3);

        // An empty or reversed interval gives 00 for every part instead of negative values.
        if (startTime >= endTime) {
            hashMap.put("hourString", "00");
            hashMap.put("minuteString", "00");
            hashMap.put("secondString", "00");
            return hashMap;
        }

        // Inputs are milliseconds, cut down to whole seconds: 3725000 ms gives 3725 s, so hour 1,
        // minute 2 and second 5, returned as 01, 02 and 05. Hours are not capped at 24.
        long diffTime = (endTime - startTime) / 1000;
        hour = diffTime / 3600;
        minute = diffTime % 3600 / 60;
        second = diffTime % 60;

        // Values under 10 get a leading zero, and 0 becomes 00, so every part has at least two
        // digits.
        if (hour < 10) {
            if (hour == 0)
                hourString = ("0") + ("0");
            else
                hourString = "0" + String.valueOf(hour);
        } else {
            hourString = String.valueOf(hour);
        }
        if (minute < 10) {
            if (minute == 0)
                minuteString = ("0") + ("0");
            else
                minuteString = "0" + String.valueOf(minute);
        } else {
            minuteString = String.valueOf(minute);
        }
        if (second < 10) {
            if (second == 0)
                secondString = ("0") + ("0");
            else
                secondString = "0" + String.valueOf(second);
        } else {
            secondString = String.valueOf(second);
        }

        hashMap.put("hourString", hourString);
        hashMap.put("minuteString", minuteString);
        hashMap.put("secondString", secondString);

        return hashMap;
    }


    public static String getDatePoor(long startTime, long endTime) {
        Date startTimeD = new Date(startTime);
        Date endTimeD = new Date(endTime);
        long diff = endTimeD.getTime() - startTimeD.getTime();
        // A zero or negative difference returns a fixed text with all parts at zero.
        if (diff <= 0) {
            return "0天0小时0分钟";
        } else {
            // Seconds are dropped: 90061000 ms is one day, one hour, one minute and one second,
            // which gives 1天1小时1分钟.
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
            long min = ((diff % (60 * 60 * 1000)) / (60 * 1000));
            return day + "天" + hour + "小时" + min + "分钟";
        }
    }


    public static String getDatePoor2(long startTime, long endTime) {
        Date startTimeD = new Date(startTime);
        Date endTimeD = new Date(endTime);
        long diff = endTimeD.getTime() - startTimeD.getTime();
        // With no check for order, an end before the start gives negative or zero parts, because
        // Java's long division truncates toward zero.
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
        long min = ((diff % (60 * 60 * 1000)) / (60 * 1000));
        // When day is zero, the day part is left out, so 3900000 ms gives 1小时5分钟.
        if (day == 0) {
            return hour + "小时" + min + "分钟";
        } else {
            return day + "天" + hour + "小时" + min + "分钟";
        }
    }


    public static HashMap<String, String> getTodayStr() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        // Putting a dash between every field lets split give six zero-padded parts in a fixed
        // order, year first.
        String dateStr[] = format.format(new Date()).split("-");
        String year = dateStr[0];
        String month = dateStr[1];
        String day = dateStr[2];
        String hour = dateStr[3];
        String minute = dateStr[4];
        String second = dateStr[5];

        HashMap<String, String> map = new HashMap<>();
        map.put("year", year);
        map.put("month", month);
        map.put("day", day);
        map.put("hour", hour);
        map.put("minute", minute);
        map.put("second", second);
        return map;
    }


    public static long dateToStamp(String s) {
        long res = 0;

        try {
            // Parses in the default time zone; on any failure the stack trace is printed and 0 is
            // returned, so 0 stands for both the epoch and text that could not be parsed.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(s);
            res = date.getTime();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return res;
    }


}
