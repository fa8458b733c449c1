/*
 * An input filter for licence plates that keeps letters and digits, Chinese characters included,
 * and upper-cases them. Returning null accepts the typed text unchanged.
 */
package com.jallalor.arch.common.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * 车牌输入过滤: 只保留汉字、字母和数字，字母转为大写
 */
class PlateFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val input = source.subSequence(start, end).toString()
        // Example: typing "京a-1" gives "京A1", because the dash is dropped and the a is
        // upper-cased.
        val plate = input.filter { it.isLetterOrDigit() }.uppercase()
        // null keeps the input as typed
        return if (plate == input) null else plate
    }
}
