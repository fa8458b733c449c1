/*
 * Extensions letting any Activity make AppCompat action-bar calls and use status-bar helpers; a
 * non-AppCompat activity gets a no-op setter and a null action bar. setupStatusBar fills its
 * defaults from the theme, window and content view, then hands them to StatusBarUtil.
 */
package com.jallalor.framework.activity

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.jallalor.framework.R
import com.jallalor.framework.context.windowLightStatusBar
import com.jallalor.utils.statusbar.StatusBarUtil

fun Activity.setSupportActionBar(toolbar: Toolbar?) {
    if (this is AppCompatActivity) {
        this.setSupportActionBar(toolbar)
    }
}

val Activity.supportActionBar: ActionBar?
    get() {
        if (this is AppCompatActivity) {
            // The smart cast makes this the member property, which wins over this extension, so it
            // does not recurse.
            return this.supportActionBar
        } else {
            return null
        }
    }

/**
 * 使状态栏透明
 */
fun Activity.setStatusBarTranslucent(statusBarAlpha: Int) {
    StatusBarUtil.setTranslucent(this, statusBarAlpha)
}

/**
 * 修改状态栏颜色
 *
 * @param color 状态栏颜色
 * @param statusBarAlpha 状态栏透明度
 */
fun Activity.setStatusBarColor(color: Int, statusBarAlpha: Int) {
    StatusBarUtil.setColor(this, color, statusBarAlpha)
}

fun Activity.getContentView(): View? {
    // The first child of android.R.id.content is the root of the layout given to setContentView;
    // null before any is set.
    val contentView = findViewById<ViewGroup>(android.R.id.content)
    if (contentView != null && contentView.childCount > 0) {
        return contentView.getChildAt(0)
    }
    return null
}

/**
 * 适配非全屏页面适配扩展
 */
@JvmOverloads
fun Activity.setupStatusBar(
        @ColorInt color: Int = TypedValue().run {
            // Resolves colorPrimaryDark from the theme, and data holds the resolved colour int.
            this@setupStatusBar.theme.resolveAttribute(R.attr.colorPrimaryDark, this, true)
            data
        }, //设置状态栏颜色(类似ActionBar颜色)
        lightMode: Boolean = this.windowLightStatusBar, //是否浅色模式(类似状态字体颜色)
        contentView: View? = this.getContentView(), //页面的 Content View
        fitSystemWindows: Boolean = true
) {
    StatusBarUtil.setupStatusBar(this, color, 0, lightMode, contentView, fitSystemWindows)
}
