/*
 * Android InputFilter that accepts an edit only if the resulting text is a decimal within
 * min..max, with at most scale digits after the point and no point at the start; a rejected edit
 * returns an empty string, so nothing is inserted.
 */
package com.jallalor.arch.common.filter

import android.text.InputFilter
import android.text.Spanned

import java.math.BigDecimal

class DecimalFilter(val min: Double, val max: Double,  val scale: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (end > 0) {
            val resultStr = StringBuilder(dest.toString()).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
            //1.小数点不能在首位，且小数点后的位数不超过scale位
            val dIndex = resultStr.indexOf(".")
            // With scale 2, "1.234" has the point at index 1 and length 5, so 5 - 1 = 4 exceeds 3
            // and the edit is rejected.
            if (dIndex != -1 && (dIndex == 0 || resultStr.length - dIndex  > scale + 1)) {
                return ""
            }
            return try {
                //2.范围检测
                val result = resultStr.toBigDecimal()
                val resultMin = BigDecimal(min.toString())
                val resultMax = BigDecimal(max.toString())
                if (result >= resultMin && result <= resultMax) {
                    source
                } else {
                    ""
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                ""
            }

        }
        // Deletions, where the source is empty, are always kept.
        return source
    }

}
