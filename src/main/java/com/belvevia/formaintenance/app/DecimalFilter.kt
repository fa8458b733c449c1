/*
 * Input filter that works out the text an edit would produce and blocks the edit when that text
 * breaks the decimal format or range.
 */
package com.belvevia.formaintenance.app

import android.text.InputFilter
import android.text.Spanned

import java.math.BigDecimal

class DecimalFilter(val min: Double, val max: Double, val scale: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        var result = source
        // Deletions have end 0 and pass through. With scale 2, typing "4" after "1.23" gives
        // "1.234", which has 3 digits after the dot, so "" is returned and nothing is inserted.
        if (end > 0) {
            var temp = StringBuilder(dest.toString()).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
            val posDot = temp.indexOf(".")
            if (posDot != -1) {//包含点号
                if (posDot == 0 || temp.length - posDot > scale + 1) {
                    return ""
                }
            }
            // Text BigDecimal cannot parse, such as a lone "-", is rejected, as is any value below
            // min or above max.
            try {
                val input = BigDecimal(temp)
                if (input.compareTo(BigDecimal(min)) < 0 || input.compareTo(BigDecimal(max)) > 0) {
                    result = ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
                result = ""
            }
        }
        return result
    }

}
