/*
 * Extension helpers for EditText that set text with the caret at the end, limit input to a bounded
 * decimal through DecimalFilter, read trimmed text, forward text changes to a lambda and block
 * editing. filterDecimal replaces any existing input filters and, when min is between 0 and 1,
 * also replaces the focus change listener.
 */
package com.jallalor.mds.im.module.kt

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.common.filter.DecimalFilter
import com.jallalor.framework.context.showToast

fun EditText.setTextSelectionEnd(charSequence: CharSequence?) {
    setText(charSequence)
    // Moves the caret after the last character, e.g. to index 4 for "12.5".
    setSelection(text.length)
}

fun EditText.filterDecimal(min:Double, max:Double, scale:Int, tipError:Boolean = true) {
    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    if (min >0 && min < 1) {
        // The filter starts at 0 so inputs like "0." can be typed; the lower bound is checked when focus is lost
        filters = arrayOf(DecimalFilter(0.0,max,scale))
        // This replaces any earlier focus listener. A parsed value below min, e.g. 0.2 with min
        // 0.5, clears the field; text that fails to parse, such as "", is left as it is.
        setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                text.toString().toDoubleOrNull()?.let {
                    if (it < min)
                    {
                        setText("")
                        if (tipError)
                        {
                            JBT.getApplicationContext().showToast("请输入${min}~${max}")
                        }
                    }
                }
            }
            else
                setSelection(text.toString().length)
        }

    }
    else
    {
        // For min of 0 or less, or 1 or more, the filter enforces both bounds while typing.
        filters = arrayOf(DecimalFilter(min,max,scale))
    }
}
fun EditText.getValue() = text.toString().trim()

fun EditText.setOnTextChangeListener(onChange:((String)->Unit)) {
    addTextChangedListener(object :TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Fires on every change, including ones made by setText.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onChange.invoke(s.toString())
        }

    })
}
/**
 * With both focus modes off, the field cannot take keyboard input, but code can still set its
 * text.
 */
fun EditText.cannotEdit() {
    isFocusable = false
    isFocusableInTouchMode = false
}
