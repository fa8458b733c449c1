/*
 * View extensions for showing and hiding the soft keyboard, setting a top margin, hit-testing a
 * touch against the view's window bounds, and throttling clicks through RxBinding. The keyboard
 * helpers catch and print any exception, including the failed cast when the service lookup yields
 * null.
 */
package com.jallalor.arch.common.extension

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 隐藏键盘
 */
fun View.hideSoftInput() {
    try {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputMethodManager = imm as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 显示键盘
 */
fun View.showSoftInput() {
    try {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputMethodManager = imm as InputMethodManager
        inputMethodManager.showSoftInput(this@showSoftInput, InputMethodManager.SHOW_FORCED)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun View.setMarginTop(margin:Int) {
    layoutParams?.apply {
        if(this is ViewGroup.MarginLayoutParams){
            this.topMargin = margin
            // Reassigning layoutParams makes the view request a new layout so the new margin takes
            // effect; params that are not MarginLayoutParams are left untouched.
            layoutParams = this
        }
    }
}

fun View.marginTopStatusBar(){
    setMarginTop(context.getStatusBarHeight())
}

fun View.isTouchInRect(event:MotionEvent):Boolean{
    val location = intArrayOf(0, 0)
    getLocationInWindow(location)
    val left = location[0]
    val top = location[1]
    val bottom = top + height
    val right = left + width
    // The bounds are exclusive, so a touch exactly on an edge, such as x equal to left, counts as
    // outside.
    return event.x > left && event.x < right
            && event.y > top && event.y < bottom
}

/**
 * 设置View防抖点击事件
 */
fun View.setThrottleOnClickListener(listener: View.OnClickListener?) {
    setOnClickListener(null)
    // throttleFirst passes the first click and then drops clicks for 800 ms; for example, taps at
    // 0, 300 and 900 ms fire only at 0 and 900.
    RxView.clicks(this@setThrottleOnClickListener)
            .throttleFirst(800, TimeUnit.MILLISECONDS)
            .subscribe {
                listener?.onClick(this@setThrottleOnClickListener)
            }
}

fun View.setThrottleOnClickListener(listener: ((View) -> Unit)) {
    setOnClickListener(null)
    RxView.clicks(this@setThrottleOnClickListener)
            .throttleFirst(800, TimeUnit.MILLISECONDS)
            .subscribe {
                listener.invoke(this@setThrottleOnClickListener)
            }
}


fun View.sayHello():String{
    return "hellow"
}
