/*
 * EditText helpers that set text with the cursor at the end, limit input to bounded decimals, read
 * trimmed text, watch changes and block editing. filterDecimal replaces the field's filters, and
 * for 0 < min < 1 it also replaces the focus listener.
 */
package com.belvevia.formaintenance.module.common.kt

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.belvevia.formaintenance.app.DecimalFilter
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.framework.context.showToast

/**
 * The text is set first, so that text.length is a valid cursor index for the new content.
 */
fun EditText.setTextSelectionEnd(charSequence: CharSequence?) {
    setText(charSequence)
    setSelection(text.length)
}

/**
 * 化简输入框输入数字的设置
 */
fun EditText.filterDecimal(min: Double, max: Double, scale: Int, tipError: Boolean = true) {
    this.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    // Here the filter gets a lower bound of 0.0, and min is checked when focus leaves. With min
    // 0.5 and max 10, entering 0.3 and leaving clears the field and shows 请输入0.5~10.0.
    if (min > 0.0 && min < 1.0) {
        this.filters = arrayOf(DecimalFilter(0.0, max, scale))
        this.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (!hasFocus) {
                    val value = this@filterDecimal.text.toString().toDoubleOrNull()
                    // Text that isn't a number stays; the field is cleared even when tipError is
                    // false.
                    if (value != null && value < min) {
                        this@filterDecimal.setText("")
                        if (tipError) {
                            JBT.getApplicationContext().showToast("请输入$min~$max")
                        }
                    }
                } else {
                    val value = this@filterDecimal.text.toString()
                    this@filterDecimal.setSelection(value.length)
                }
            }
        }
    } else {
        // Any other min, including 0, goes straight to the filter, and no focus listener is set.
        this.filters = arrayOf(DecimalFilter(min, max, scale))
    }

}

inline fun EditText.getValue(): String {
    return this.text.toString().trim()
}

fun EditText.setOnTextChangeListener(onChange: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Fires on every change, including setText, with the full text; each call adds one more
        // watcher.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onChange.invoke(s.toString())
        }

    })
}

/**
 * 不能编辑
 */
fun EditText.cannotEdit() {
    // The text can still be changed from code.
    isFocusable = false
    isFocusableInTouchMode = false
}
