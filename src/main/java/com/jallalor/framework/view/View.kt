/*
 * Sets a view's top margin in pixels, doing nothing unless its layout params support margins.
 */
package com.jallalor.framework.view

import android.view.View
import android.view.ViewGroup

fun View.setViewTopMargin(px:Int) {
    val layoutParams = this.layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        layoutParams.topMargin=px
        this.layoutParams=layoutParams
    }
}
