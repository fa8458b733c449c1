/*
 * Extension helpers for View that test whether a touch falls inside the view's window bounds, show
 * or hide the soft keyboard and set visibility from a Boolean. Keyboard errors are printed and
 * swallowed.
 */
package com.jallalor.mds.im.module.kt

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.isTouchInRect(event: MotionEvent): Boolean {
    val location = IntArray(2)
    getLocationInWindow(location)
    val left = location[0]
    val top = location[1]
    val bottom = top + height
    val right = left + width
    // Strict comparisons exclude the edges: with left 100 and width 50, only x values above 100
    // and below 150 count.
    return event.x > left && event.x < right && event.y > top && event.y < bottom
}

fun View.hideKeyBoard() {
    try {
        // A null context makes this cast throw, which the catch below handles.
        val imm =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

fun View.showKeyBoard() {
    try {
        val imm =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    } catch (e: Exception) {
        e.printStackTrace()
    }

}
/**
 * INVISIBLE keeps the view's layout space, while setVisible uses GONE, which frees it.
 */
fun View.setVisibility(visibility:Boolean) {
    setVisibility(if (visibility) View.VISIBLE else View.INVISIBLE)
}
fun View.setVisible(visibility:Boolean) {
    setVisibility(if (visibility) View.VISIBLE else View.GONE)
}
