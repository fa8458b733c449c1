/*
 * Helpers that format and parse Date values with SimpleDateFormat patterns and split a millisecond
 * span, such as one from compareDate, into days, hours and minutes.
 */
package com.jallalor.framework.string

import java.text.SimpleDateFormat
import java.util.Date

/*****************************************************************
 *                                                               *
 *                      Date util                                *
 *                                                               *
 *****************************************************************/
fun Date.format(pattern: String): String = SimpleDateFormat(pattern).format(this)
/**
 * Input that doesn't match the pattern throws ParseException.
 */
fun String.toDate(pattern: String): Date = SimpleDateFormat(pattern).parse(this)
fun Date.formatLocaleString() = format("yyyy-MM-dd HH:mm:ss")

/**
 * 比较时间大小
 * @param other 时间
 * @return 毫秒值
 */
fun Date.compareDate(other: Date): Long {
    // Positive when this date is later than other.
    return this.time - other.time
}

/**
 * 获取当前时间
 */
fun currentDate() = Date()

/**
 * 获取天
 */
const val nd: Long = 1000 * 24 * 60 * 60  //一天的毫秒数
/**
 * Example: 90,061,000 ms gives day() 1, hour() 1 and min() 1, since 3,661,000 ms remain after the
 * whole day.
 */
fun Long.day() = (this / nd).toInt()

/**
 * 获取小时
 */
const val nh: Long = 1000 * 60 * 60  //一小时的毫秒数
fun Long.hour() = ((this % nd) / nh).toInt()

/**
 * 获取分钟
 */
const val nm: Long = 1000 * 60  //一分钟的毫秒数
fun Long.min() = ((this % nd % nh) / nm).toInt()
