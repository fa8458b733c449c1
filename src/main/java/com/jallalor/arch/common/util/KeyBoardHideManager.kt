/*
 * Hides the soft keyboard when the user taps outside the focused EditText. The owning activity
 * forwards each touch to onTouch, which feeds a GestureDetector built with this listener. Only
 * onSingleTapUp does any work, and every callback returns false.
 */
package com.jallalor.arch.common.util

import android.app.Activity
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.EditText

import com.jallalor.arch.common.extension.hideSoftInput
import com.jallalor.arch.common.extension.isTouchInRect

class KeyBoardHideManager(val actvivty: Activity) : GestureDetector.OnGestureListener {
    val mGestureDetector: GestureDetector = GestureDetector(actvivty, this)
    fun onTouch(e: MotionEvent) {
        mGestureDetector.onTouchEvent(e)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val view = actvivty.currentFocus
        if (view != null && view is EditText) {
            // A tap that lands inside the focused field leaves the keyboard open. Any other
            // focused view is ignored.
            if (!view.isTouchInRect(e)) {
                view.hideSoftInput()
            }
        }
        // onTouch ignores the detector's result anyway, so this return value changes nothing for
        // the caller.
        return false
    }

    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {}
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent?) {}

}
