package com.jallalor.framework.context

import android.app.Dialog
import android.content.Context

/**
 * The toast and progress helpers with the context as first argument.
 */
fun showToast(context: Context?, message: String) = context.showToast(message)

fun showToast(context: Context?, messageId: Int) = context.showToast(messageId)

fun showProgressDialog(context: Context?, title: CharSequence? = null, message: CharSequence? = null): Dialog? =
        context.showProgressDialog(title, message)
