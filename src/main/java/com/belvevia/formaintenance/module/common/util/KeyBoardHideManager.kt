/*
 * Hides the soft keyboard when the user taps outside the focused EditText. Touch events passed to
 * onTouch feed a GestureDetector that has this object as its listener. Only the single-tap
 * callback does any work; the other gesture callbacks do nothing and return false.
 */
package com.belvevia.formaintenance.module.common.util

import android.app.Activity
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.EditText
import com.jallalor.mds.im.module.kt.hideKeyBoard
import com.jallalor.mds.im.module.kt.isTouchInRect

/**
 * 点击输入框以外区域时收起软键盘
 */
class KeyBoardHideManager(val actvivty: Activity) :
    GestureDetector.OnGestureListener {


    val mGestureDetector = GestureDetector(actvivty, this)

    /**
     * Events reach the detector only through this method, so the owner must forward its touch
     * events here.
     */
    fun onTouch(e: MotionEvent) {
        mGestureDetector.onTouchEvent(e)
    }


    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val currentFocus = actvivty.currentFocus
        if (currentFocus != null
            && currentFocus is EditText
            && !(currentFocus.isTouchInRect(e))
        ) {
            currentFocus.hideKeyBoard()
        }
        // Returning false leaves the tap unconsumed.
        return false
    }

    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {

    }
}
