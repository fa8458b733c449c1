/*
 * Activity helpers for reaching the content view, hiding the keyboard and applying newBase's
 * getRealMetrics to resources.
 */
package com.jallalor.arch.common.extension

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

fun Activity.getContentView(): View? {
    val rootView: View = findViewById(android.R.id.content)
    // Returns the first child of the content frame, which is the layout set through
    // setContentView, or null before any content is set.
    return if ((rootView as ViewGroup).childCount > 0) rootView.getChildAt(0) else null
}

/**
 * 使配置可以用来计算实时尺寸
 *
 * @param newBase
 */
fun Activity.fixRealMetrics(newBase: Context) {
    resources.updateConfiguration(resources.configuration, newBase.getRealMetrics())
}


fun Activity.hideSoftInput() = window.decorView.hideSoftInput()
