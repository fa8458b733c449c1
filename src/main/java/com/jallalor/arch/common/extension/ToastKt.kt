/*
 * Shortcuts for showing a toast with the application context. The String and CharSequence forms
 * skip null or empty text, while the resource-id form passes straight on to showToast.
 */
package com.jallalor.arch.common.extension

import android.content.Context
import androidx.annotation.StringRes
import com.jallalor.arch.common.Common

/**
 * 显示toast提示(应用上下文)，null或空字符串不提示
 */
fun toast(message: String?) {
    if (!message.isNullOrEmpty()) Common.appContext.showToast(message)
}

fun toast(@StringRes messageId: Int) {
    Common.appContext.showToast(messageId)
}

fun CharSequence?.toast() {
    toast(this?.toString())
}

fun showToast(context: Context?, message: String) {
    context.showToast(message)
}
