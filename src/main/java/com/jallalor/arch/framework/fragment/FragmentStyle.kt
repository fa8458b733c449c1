/*
 * Holds per-fragment style settings (theme resource, status-bar colour, light-mode override,
 * translucency) and applies the status-bar part to the fragment's activity. applyStatusBar does
 * nothing below KitKat or when the fragment has no context or activity. It takes light mode from
 * the override or from the colour, then either colours the bar or makes it translucent, and from
 * Marshmallow on sets the light-status-bar flag.
 */
package com.jallalor.arch.framework.fragment

import android.os.Build
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.common.extension.colorPrimaryDark
import com.jallalor.arch.common.extension.isDark
import com.jallalor.arch.common.statebar.StatusBarCompat
import com.jallalor.arch.framework.R

class FragmentStyle {
    /**
     * 样式
     */
    var style: Int? = null
    /**
     * Resolved through JBT's application context when a FragmentStyle is built, so that context
     * must be ready first.
     */
    var statusBarColor = ContextCompat.getColor(JBT.getApplicationContext(), R.color.page_bg3)
    var lightMode: Boolean? = null
    var translucentStatusBar = false

    fun setStyle(style: Int) {
        this.style = style
    }

    @JvmName("statusBarColor")
    fun setStatusBarColor(color: Int) {
        statusBarColor = color
    }

    @JvmName("translucentStatusBar")
    fun setTranslucentStatusBar(translucent: Boolean) {
        translucentStatusBar = translucent
    }

    fun applyStatusBar(fragment: Fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val context = fragment.context
            val activity = fragment.activity
            if (context != null && activity != null) {
                var statusBarColor = this.statusBarColor
                // With lightMode unset, a colour of 0 falls back to the theme's colorPrimaryDark
                // to decide.
                val mLightMode = this.lightMode ?: if (statusBarColor == 0) {
                    context.colorPrimaryDark.isDark()
                } else {
                    // 根据状态栏颜色判断暗色或亮色
                    statusBarColor.isDark()
                }
                if (!translucentStatusBar) {
                    StatusBarCompat.setStatusBarColor(activity, statusBarColor)
                } else {
                    //设置透明状态栏,这样才能让 ContentView 向上
                    StatusBarCompat.setTranslucent(activity.window, true)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val decorView = activity.window.decorView
                    // True clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so icons draw light, false sets
                    // it for dark icons; masking keeps the other visibility bits.
                    decorView.systemUiVisibility = if (mLightMode) {
                        decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    } else {
                        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            }
        }
    }
}
