package com.jallalor.framework.mvp

import androidx.fragment.app.Fragment

import com.jallalor.framework.R

/**
 * @description 简单导航框架
 */
interface INavigation {
    /**
     * 当前显示的fragment
     */
    var currentFragment:Fragment?
    /**
     * 导航栏所在的布局容器
     */
    var navigationLayout:Int

    /**
     *  打开一个新的fragment
     */
    fun pushFragment(fragment:Fragment,enterAnim:Int= R.anim.slide_in_right,exitAnim:Int=R.anim.slide_out_left,popEnterAnim:Int=R.anim.slide_in_left,
    popExitAnim:Int=R.anim.slide_out_right)

    /**
     * 弹出顶部的fargment
     */
    fun popFragment():Boolean

    /**
     * 关闭所有的fragment
     */
    fun finishAll()

    /**
     * 关闭fragment
     */
    fun finish(fragment: Fragment)
    /**
     * 关闭 fragment 前所有fragment
     */
    fun finishPrevious(fragment: Fragment)

    /**
     * 关闭 fragment 后所有fragment
     */
    fun finishTop(fragment: Fragment)
}
