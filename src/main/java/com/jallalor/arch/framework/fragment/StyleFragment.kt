/*
 * Fragment base that applies a FragmentStyle: getContext wraps the base context in a
 * ContextThemeWrapper when the style names a theme, and the layout inflater is cloned onto that
 * context. In auto mode, isChangeColorBar == -1, the status bar is restyled on refreshStatusColor,
 * on becoming visible and on skin theme updates that SkinConfig allows. The fragment is attached
 * to SkinManager from onViewCreated to onDestroyView so that onThemeUpdate is called.
 */
package com.jallalor.arch.framework.fragment

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.view.ContextThemeWrapper

import solid.ren.skinlibrary.ISkinUpdate
import solid.ren.skinlibrary.SkinConfig
import solid.ren.skinlibrary.loader.SkinManager

open class StyleFragment : SkinSupportFragment(), ISkinUpdate {

    /**
     * Built on the first getContext with a base context and rebuilt only when that base changes, so
     * later style changes do not reach it.
     */
    private var contextWrapper: ContextWrapper? = null

    var fragmentStyle: FragmentStyle? = null
    /**
     * Null or any value other than -1 turns off the automatic status-bar changes;
     * changeStatusColor(Int) sets it.
     */
    protected var isChangeColorBar: Int? = -1// 默认自动设置状态栏

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SkinManager.getInstance().attach(this)
    }

    override fun onDestroyView() {
        SkinManager.getInstance().detach(this)
        super.onDestroyView()
    }

    /**
     * 统一修改标准界面状态栏颜色,需要统一修改状态栏界面状态栏在此方法中
     */
    open fun changeStatusColor() {
        fragmentStyle?.applyStatusBar(this)
    }

    /**
     * 自动模式(-1)下刷新状态栏颜色
     */
    fun refreshStatusColor() {
        if (isChangeColorBar != null && isChangeColorBar == -1)
            changeStatusColor()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val mFragmentStyle = getOrCreateFragmentStyle()
        // cloneInContext(context) goes through the overridden getContext, so inflated views get
        // the themed wrapper.
        return if (mFragmentStyle.style != null) {
            //动态注入样式的包装类, 解决直接getContext获取的不是动态包装的样式
            inflater.cloneInContext(context)
        } else inflater

    }

    /**
     * Returns null while there is no base context.
     */
    override fun getContext(): Context? {
        val superContext = super.getContext() ?: return null
        // Compared by reference: the wrapper is rebuilt only when the base context is a different
        // object from the one it wraps.
        if (contextWrapper?.baseContext !== superContext) {
            if (superContext != null) {
                val mFragmentStyle = getOrCreateFragmentStyle()
                val style = mFragmentStyle.style
                contextWrapper = if (style != null) {
                    ContextThemeWrapper(superContext, style)
                } else {
                    ContextWrapper(superContext)
                }
            }
        }
        return contextWrapper
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (isChangeColorBar != null && isChangeColorBar == -1)
            changeStatusColor()
    }

    /**
     * 主题更改会回调此方法
     */
    override fun onThemeUpdate() {
        if (!SkinConfig.isCanChangeStatusColor()) {
            return
        }

        if (isChangeColorBar != null && isChangeColorBar == -1) {
            changeStatusColor()
        }
    }

    /**
     * 更改状态栏,设置-1表示根据主题自动设置
     */
    fun changeStatusColor(isChangeColor: Int) {
        // Only stores the mode; nothing is reapplied until the next refresh, visibility or theme
        // callback.
        isChangeColorBar = isChangeColor

    }

    /**
     * A lazily made default has a null style, so getContext then builds a plain ContextWrapper.
     */
    fun getOrCreateFragmentStyle(): FragmentStyle {
        if (fragmentStyle == null) {
            fragmentStyle = FragmentStyle()
        }
        return fragmentStyle!!
    }
}
