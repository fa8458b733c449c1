/*
 * Restricts EditText input. Plate and decimal or price filters act while typing, and a focus-loss
 * check then enforces limits a filter cannot apply to partial input. Length is capped by
 * truncating in a text listener, and two helpers move the cursor to the end. filterPlate,
 * filterDecimal and filterPrice replace any existing filters; filterPrice and the
 * fractional-minimum branch of filterDecimal also replace the focus listener.
 */
@file:JvmName("EditTextKt")

package com.jallalor.arch.common.extension

import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import com.jallalor.arch.common.filter.DecimalFilter
import com.jallalor.arch.common.filter.PlateFilter
import com.jallalor.arch.common.filter.PriceFilter
import java.math.BigDecimal

/**
 * EditText 输入车牌过滤
 */
fun EditText.filterPlate(){
    // Caps input at 8 characters ahead of the plate filter.
    filters= arrayOf(InputFilter.LengthFilter(8), PlateFilter())
}

/**
 *EditText 只能输入整数或保留两位小数的金额
 *
 * @param min      金额最小值
 * @param max      金额最大值
 * @param scale    金额小数位数
 * @param onInputError  焦点离开EditText时输入值小于最小值，输入框内容清空时回调
 *
 *
 */
fun EditText.filterDecimal(
    min:Double,
    max: Double,
    scale: Int,
    onInputError:((EditText)->Unit)? = { toast("${it.hint} $min~$max")}
) {
    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    //最小值在0和1之间时，输入时不限制最小值，焦点离开时再校验
    if (min > 0.0 && min < 1.0) {
        // With min 0.5, typing 0.6 passes through "0" and "0.", which a min-enforcing filter would
        // reject.
        filters = arrayOf(DecimalFilter(0.0, max, scale))
        setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Text that does not parse, such as "" or ".", is left unchanged.
                text.toString().toDoubleOrNull()?.let {
                    if (it < min) {
                        setText("")
                        onInputError?.invoke(this)
                    }
                }
            }
        }
    } else {
        // No focus listener is set here, so one installed by an earlier call stays active.
        filters = arrayOf(DecimalFilter(min, max, scale))
    }
}
/**
 * Generates overloads so Java callers can omit the trailing defaulted parameters.
 */
@JvmOverloads
/**
 * EditText 只能输入整数或保留[scale]位小数的金额
 *
 * @param min  金额最小值
 * @param max  金额最大值
 * @param scale  金额小数位数
 * @param onInputError 输入值超出[min]~[max]范围时回调
 *
 */
fun EditText.filterPrice(
    min: BigDecimal,
    max: BigDecimal,
    scale: Int,
    onInputError:((EditText,min:BigDecimal,max:BigDecimal,scale:Int)->Unit)? = { editText, min, max, scale ->
        throttleFirst(editText.hashCode().toString(),onNext = {
            if (editText.hint.isNullOrEmpty()) {
                toast("请输入 ${min.scale(scale)}~${max.scale(scale)}")
            } else toast("请输入${min.scale(scale)}~${max.scale(scale)}")
        })},
    onFocusChange: ((View, Boolean) -> Unit)? = null
) {
    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    filters = arrayOf(PriceFilter(this,min, max, scale,onInputError))
    // Replaces any earlier focus listener; the caller's onFocusChange runs first, before
    // validation.
    setOnFocusChangeListener { view, hasFocus ->
        onFocusChange?.invoke(view,hasFocus)
        if (!hasFocus) {
            val amount = text.toString()
            // Only text accepted by isPrice reaches the BigDecimal constructor.
            if (amount.isPrice()) {
                BigDecimal(amount).also {
                    if (it < min || it > max) {
                        setText("")
                        onInputError?.invoke(this,min,max,scale)
                    } else if (amount.endsWith(".")) {
                        // For example, "12." becomes "12".
                        val newAmount = amount.subSequence(0, amount.lastIndexOf(".")).toString()
                        setText(newAmount)

                    }
                }
            }
        }
    }
}

/**
 * EditText 限制输入长度为[length]，超出时截断并回调[inputError]
 * @param length 最大EditText输入框本长度
 */
fun EditText.filterLength(
    length: Int,
    inputError:(()->Unit)? = { toast("您最多可输入${length}个字符")}
){
    // For length 5, pasting "abcdefg" leaves "abcde" with the cursor at 5; the listener then fires
    // again but finds no excess.
    setTextChangedListener(onTextChanged = {
        if (it.length > length) {
            setText(it.subSequence(0, length).toString())
            setSelection(length)
            inputError?.invoke()
        }
    })
}

/**
 * EditText 设置输入内容并将光标定位到末尾
 */
fun EditText.setTextSelectionEnd(charSequence: CharSequence?) {
    setText(charSequence)
    setSelection(text.length)
}

/**
 * EditText 将光标定位到末尾
 */
fun EditText.selectionEnd() {
    setSelection(text.length)
}
