package com.belvevia.formaintenance.module.common.kt

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 时间戳转日期文本
 */
fun Long.toDate(pattern: String = "yyyy-MM-dd HH:mm:ss"): String =
    SimpleDateFormat(pattern).format(Date(this)) //默认"yyyy-MM-dd HH:mm:ss"
