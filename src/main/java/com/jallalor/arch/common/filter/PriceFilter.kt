/*
 * InputFilter that splices the incoming text into the current field text and checks the result in
 * order: first isPrice, then the number of digits after the point against scale, then the value
 * against min..max. Any failure calls onInputError with the filter's own settings and drops the
 * edit by returning an empty string.
 */
package com.jallalor.arch.common.filter

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText

import com.jallalor.arch.common.extension.isPrice

import java.math.BigDecimal

/**
 * 价格输入过滤: 限制取值范围min..max和小数点位数scale(scale为0时不允许输入小数点),
 * 输入不合法时回调onInputError<br>
 * 特例: 最小值小于1时，始终允许输入0
 */
class PriceFilter(val editText: EditText, val min: BigDecimal, val max: BigDecimal, val scale: Int, val onInputError: ((editText: EditText, min: BigDecimal, max: BigDecimal, scale: Int) -> Unit)? = null) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (end > 0) {
            val stringBuffer = StringBuffer(dest.toString())
            stringBuffer.replace(dstart, dend, source.subSequence(start, end).toString())
            val resultStr = stringBuffer.toString()
            if (resultStr.isPrice()) {
                val dIndex = resultStr.indexOf(".")
                // Scale 0 rejects any point at all; with scale 2, "3.456" gives 5 - 1 - 1 = 3,
                // which is more than 2, so it is rejected.
                if (dIndex != -1 && (scale == 0 || resultStr.length - 1 - dIndex > scale)) {
                    onInputError?.invoke(editText, min, max, scale)
                    return ""
                } else {
                    val curValue = BigDecimal(resultStr)
                    // 特例: 最小值小于1时允许输入0
                    if (min < BigDecimal("1")) {
                        // compareTo is used so that "0", "0.0" and "0.00" all count as zero
                        // whatever their BigDecimal scale; equals would treat them as different
                        // values.
                        if (curValue.compareTo(BigDecimal("0")) == 0) {
                            return source
                        }
                        return if (curValue >= min && curValue <= max) {
                            source
                        } else {
                            onInputError?.invoke(editText, min, max, scale)
                            ""
                        }
                    } else {
                        return if (curValue >= min && curValue <= max) {
                            source
                        } else {
                            onInputError?.invoke(editText, min, max, scale)
                            ""
                        }
                    }
                }
            } else {
                onInputError?.invoke(editText, min, max, scale)
                return ""
            }
        }
        // Deletions pass through without any check.
        return source
    }
}
