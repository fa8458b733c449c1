package com.jallalor.framework.mvp

import android.content.Context

/**
 * The view's context (its activity), or null when it has none.
 */
val IBaseView.context: Context?
    get() = getContext()

fun IBaseView.toast(message: String): Unit = showToast(message)

fun showToast(view: IBaseView, message: String): Unit = view.showToast(message)

object MvpToast {
    @JvmStatic
    fun show(view: IBaseView, message: String): Unit = view.showToast(message)
}
