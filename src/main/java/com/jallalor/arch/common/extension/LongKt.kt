package com.jallalor.arch.common.extension

import java.text.SimpleDateFormat
import java.util.Date

/** 一分钟等于多少毫秒 */
const val nm = 60 * 1_000L

/** 一小时等于多少毫秒 */
const val nh = 60 * 60 * 1_000L

/** 一天等于多少毫秒 */
const val nd = 24 * 60 * 60 * 1_000L

/**
 * 进行[pattern]格式转换
 */
fun Long.toDate(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    // Uses the default locale and time zone; a new formatter per call avoids sharing a
    // SimpleDateFormat across threads.
    return SimpleDateFormat(pattern).format(Date(this))
}

/**  计算 [Long] 对应的天数 */
fun Long.day(): Int = (this / nd).toInt()

/**  计算 [Long] 除去天剩余的小时 */
fun Long.hour(): Int = (this % nd / nh).toInt()

/**  计算 [Long] 除去天小时剩余的分钟数 */
fun Long.min(): Int = (this % nd % nh / nm).toInt()

/**  计算 [Long] 除去天小时，分钟剩余的秒数*/
fun Long.second(): Int = (this % nm / 1000).toInt()
