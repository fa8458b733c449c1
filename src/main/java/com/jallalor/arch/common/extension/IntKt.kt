/*
 * Converts Ints to bytes, BCD and Chinese text, darkens colors and classifies them as dark or
 * light; safeInt maps null to 0.
 */
package com.jallalor.arch.common.extension

import android.graphics.Color
import com.jallalor.arch.common.util.ConvertUtil

/**
 * int 转byteArray
 */
fun Int.toByteArray(): ByteArray{
    return ConvertUtil.intToByteArray(this)
}

/**
 * int 转8421Bcd码
 */
fun Int.toBCD8421(): Byte{
    // Decimal digits are read as hex, so 45 becomes 0x45.
    return java.lang.String.valueOf(this).toInt(16).toByte()
}

/**
 * 将颜色各通道乘以0.8进行加深，返回一个新色
 */
fun Int.changeColor(): Int {
    // Each channel is scaled down, for example 200 becomes 160; alpha is dropped.
    return Color.rgb(
            kotlin.math.floor((this shr 16 and 0xFF) * 0.8).toInt(),
    kotlin.math.floor((this shr 8 and 0xFF) * 0.8).toInt(),
    kotlin.math.floor((this and 0xFF) * 0.8).toInt()
    )
}

/**
 * 将int转为中文
 */
fun Int.toChinese(): String{
    return com.jallalor.arch.common.util.ExchangeUtils.numberToChinese(this)
}

/**
 * 将空int转为0
 */
fun Int?.safeInt(): Int{
    return this ?: 0
}

/**
 * 根据颜色值判断是深色还是浅色
 */
fun Int.isDark(): Boolean
{
    val threshold = 192
    // Weighted brightness below 192 counts as dark; white scores about 252.7, so it is light.
    return ((this shr 16 and 0xFF) * 0.299
            + (this shr 8 and 0xFF) * 0.578
            + (this and 0xFF) * 0.114 < threshold)
}
