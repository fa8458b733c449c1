/*
 * Turns a timestamp into a short chat-style label relative to the current moment. timeStamp and
 * timeChatsStamp parse seconds, scale them to milliseconds and call getTimeStringAutoShort2. That
 * method compares the calendar fields of now and of the source date and picks a time-only,
 * relative-day, weekday or full-date label. Every label is formatted through getTimeString in the
 * default time zone.
 */
package com.jallalor.mds.im.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

object TimeToDataUtils {

    /**
     * Expects whole seconds as decimal text, so "120" becomes 120000 ms. Non-numeric text throws
     * NumberFormatException here, outside the try in getTimeStringAutoShort2. The false flag
     * leaves the HH:mm suffix off every label.
     */
    fun timeStamp(beginDate: String): String {
        val timestamp = beginDate.toLong() * 1000
        return getTimeStringAutoShort2(Date(timestamp),false)
    }
    /**
     * Same as timeStamp but passes true, so the relative-day, weekday and date labels get a space
     * and HH:mm appended.
     */
    fun timeChatsStamp(beginDate: String): String {
        val timestamp = beginDate.toLong() * 1000
        return getTimeStringAutoShort2(Date(timestamp),true)
    }


    fun getTimeStringAutoShort2(srcDate: Date, mustIncludeTime: Boolean): String {
        var result = ""
        try {
            val calendar = GregorianCalendar()
            calendar.setTime(Date()) //当前系统时间

            val nowYear = calendar[Calendar.YEAR]
            val nowMonth = calendar[Calendar.MONTH] + 1 //第一个月从0开始
            val nowDay = calendar[Calendar.DAY_OF_MONTH] //这个月的第几天


            val tempCalendar = GregorianCalendar()
            tempCalendar.setTime(srcDate)
            val srcYear = tempCalendar[Calendar.YEAR]
            val srcMonth = tempCalendar[Calendar.MONTH] + 1 //第一个月从0开始
            val srcDay = tempCalendar[Calendar.DAY_OF_MONTH] //这个月的第几天

            // Built once and appended in every branch except the same-day one, whose label already
            // is the time.
            val suffixTime = if (mustIncludeTime) " " + getTimeString(srcDate, "HH:mm") else ""

            if (nowYear == srcYear) {
                val millis = calendar.getTimeInMillis() - tempCalendar.getTimeInMillis()
                // Integer division truncates, so 167 h 59 min counts as 167 hours and still passes
                // the hours < 168 week test below.
                val hours = millis / (1000 * 60 * 60)


                if (nowMonth == srcMonth && nowDay == srcDay) {
                    //同一天
                    result = getTimeString(srcDate, "HH:mm")
                } else {
                    // Both calendars are set to now and shifted back one or two days. Only month
                    // and day are compared, because the enclosing check already requires the same
                    // year.
                    val yesterday = GregorianCalendar()
                    yesterday.add(Calendar.DATE, -1)
                    val beforeyesterday = GregorianCalendar()
                    beforeyesterday.add(Calendar.DATE, -2)
                    if (srcMonth == yesterday[Calendar.MONTH] + 1 && srcDay == yesterday[Calendar.DAY_OF_MONTH]) {
                        result = "昨天" + suffixTime
                    } else if (srcMonth == beforeyesterday[Calendar.MONTH] + 1 && srcDay == beforeyesterday[Calendar.DAY_OF_MONTH]) {
                        result = "前天" + suffixTime
                    } else if (hours < 168) {
                        //同一周内
                        val weekdays = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one
                        // indexes the array from 星期日. A source five days back (hours 120) lands
                        // here, while one eight days back (192) falls through to the full date.
                        val dayofweek = tempCalendar[Calendar.DAY_OF_WEEK] - 1
                        result = weekdays[dayofweek] + suffixTime
                    } else {
                        result = getTimeString(srcDate, "yyyy年M月d日") + suffixTime
                    }
                }
            } else {
                result = getTimeString(srcDate, "yyyy年M月d日") + suffixTime
            }

        } catch (e: Exception) {
            // Any failure is only logged to stderr, so the caller receives the empty initial
            // result instead of an exception.
            System.err.println("【DEBUG-getTimeStringAutoShort】计算出错：" + e.message + " 【NO】")
        }

        return result
    }

    /**
     * 获得时间
     */
    fun getTimeString(dt: Date, pattern: String): String {
        var s: String
        try {
            // A new formatter is created on each call. An invalid pattern throws
            // IllegalArgumentException, which is caught below so the method returns an empty
            // string.
            val sdf = SimpleDateFormat(pattern)
            sdf.timeZone = TimeZone.getDefault()
            s = sdf.format(dt)
        } catch (e: Exception) {
            s = ""
        }
        return s
    }
}
