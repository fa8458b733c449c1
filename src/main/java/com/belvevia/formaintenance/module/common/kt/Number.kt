package com.belvevia.formaintenance.module.common.kt

import com.jallalor.arch.common.util.ExchangeUtils

/**
 * 阿拉伯数字转中文数字
 */
fun Int.toChinese(): String = ExchangeUtils.numberToChinese(this)

/**
 * 中文数字转阿拉伯数字
 */
fun String.chineseToInt() = ExchangeUtils.chineseToNumber(this)
