package com.belvevia.formaintenance.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 多行输入框 (备注/原因/描述), 右下角显示已输入字数, 最多 MAX_LENGTH 字
 */
class MultiEditInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val editText = EditText(context)
    private val tvCount = TextView(context)

    /** The text typed so far. */
    var contentText: String
        get() = editText.text.toString()
        set(value) = editText.setText(value)

    init {
        orientation = VERTICAL
        val padding = (resources.displayMetrics.density * 8).toInt()
        setPadding(padding, padding, padding, padding)
        editText.gravity = Gravity.TOP or Gravity.START
        editText.minLines = 4
        editText.hint = "请输入内容"
        editText.textSize = 14f
        editText.setTextColor(Color.parseColor("#333333"))
        editText.filters = arrayOf(InputFilter.LengthFilter(MAX_LENGTH))
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        tvCount.gravity = Gravity.END
        tvCount.textSize = 12f
        tvCount.setTextColor(Color.parseColor("#999999"))
        addView(tvCount, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showCount()
        })
        showCount()
    }

    fun setText(text: String?) {
        editText.setText(text)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText.isEnabled = enabled
    }

    private fun showCount() {
        tvCount.text = "${editText.length()}/$MAX_LENGTH"
    }

    companion object {
        const val MAX_LENGTH = 200
    }
}
