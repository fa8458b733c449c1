package com.belvevia.formaintenance.module.common.kt

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

import com.jallalor.arch.common.configurator.JBT

/**
 * The whole screen's size, system bars included.
 */
val realMetrics: DisplayMetrics
    get() {
        val windowManager = JBT.getApplicationContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(dm)
        return dm
    }

/**
 * The given share of the screen's width, in pixels.
 */
fun width(percent: Float): Int = (realMetrics.widthPixels * percent).toInt()
