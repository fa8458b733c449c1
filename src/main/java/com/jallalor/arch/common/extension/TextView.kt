/*
 * Extensions on TextView for trimmed-text checks, a single text watcher kept in a view tag so that
 * each new listener replaces the previous one, and an unread badge that hides at zero.
 */
package com.jallalor.arch.common.extension

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.jallalor.arch.common.R

fun TextView.textTrim() = text.toString().trim()

/**
 * 是否为空
 */
fun TextView.isEmpty() = TextUtils.isEmpty(textTrim())

fun TextView.setTextChangedListener(textWatcher: TextWatcher?) {
    val tag = getTag(R.id.textWatcher)
    // The watcher stored under the tag is removed first, so repeated calls never stack watchers;
    // if the tag is empty, the safe cast yields null.
    removeTextChangedListener(tag as? TextWatcher)
    textWatcher?.let {
        addTextChangedListener(textWatcher)
    }
    // 记录当前监听，下次设置时先移除
    setTag(R.id.textWatcher, textWatcher)
}

fun TextView.setTextChangedListener(onTextChanged: (CharSequence) -> Unit) {
    setTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            onTextChanged?.invoke(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    })
}

fun TextView.setUnReadNum(num: Int?) {
    if (num == null || num == 0) {
        visibility = View.INVISIBLE
        return
    }
    // For example, 150 shows 99+ and 7 shows 7, while a negative count is shown as it is.
    text = if (num >= 100) "99+" else num.toString()
    visibility = View.VISIBLE
}
