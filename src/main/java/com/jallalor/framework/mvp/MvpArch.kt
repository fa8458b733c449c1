/*
 * Extension helpers let any IBaseView start activities, show toasts and show progress dialogs
 * without knowing whether it is an Activity or a Fragment.
 */
package com.jallalor.framework.mvp

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.jallalor.framework.context.showProgressDialog
import com.jallalor.framework.context.showToast

////////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////// IBaseView扩展
////////////////////////////////////////////////////////////////////////////////////////////////////

fun IBaseView.getContext(): Context? = when {
    // An Activity is its own context, and a Fragment supplies its host activity, which is null
    // while detached; any other implementor yields null.
    this is Activity -> this
    this is Fragment -> activity
    else -> null
}

/**
 * 启动activity
 */
fun IBaseView.startActivity(intent: Intent) {
    // Inside each branch the smart cast makes the call resolve to the member Fragment or Activity
    // method instead of this extension; other implementors do nothing.
    if (this is Fragment)
        startActivity(intent)
    else if (this is Activity) {
        startActivity(intent)
    }
}

/**
 * 启动activity for 返回值
 */
fun IBaseView.startActivityForResult(intent: Intent, requestCode: Int) {
    if (this is Fragment)
        startActivityForResult(intent, requestCode)
    else if (this is Activity) {
        startActivityForResult(intent, requestCode)
    }
}

/**
 * 显示toast信息
 */
fun IBaseView.showToast(message: String) = showToast(getContext(), message)

fun IBaseView.showToast(messageId: Int) = showToast(getContext(), messageId)

/**
 * 显示加载提示
 */
fun IBaseView.showProgressDialog(title: CharSequence? = null, message: CharSequence? =
        null): Dialog? = showProgressDialog(getContext(), title, message)
