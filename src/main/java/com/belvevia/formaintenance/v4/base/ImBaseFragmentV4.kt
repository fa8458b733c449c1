/*
 * Base fragment for the IM module's screens, with the same back navigation as BaseFragmentV4 but
 * without its client-type switch. startWithRoot gives an unstyled StyleFragment the light V4 theme
 * and always opens it in a new WhiteContainerActivity, ignoring the target class and include flag.
 * pop and finishTop finish a WhiteContainerActivity once its last fragment would leave, and use
 * the fragment stack otherwise.
 */
package com.belvevia.formaintenance.v4.base

import android.util.Log

import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.fragment.MvxFragment
import com.jallalor.arch.framework.fragment.StyleFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.mds.im.R

import me.yokeyword.fragmentation.ISupportFragment

/**
 * description: IM模块框架的容器Fragment的基类
 */
abstract class ImBaseFragmentV4<P : IPresenter> : MvxFragment<P>() {

    override fun startWithRoot(fragment: ISupportFragment, targetFragmentClass: Class<*>?, includeTargetFragment: Boolean) {
        if (fragment is StyleFragment) {
            if (fragment.fragmentStyle == null) {
                fragment.style {
                    // R here is the IM module's resource class, so this theme id comes from that
                    // module rather than from the app.
                    setStyle(R.style.AppThemeV4_Light)
                }
            }
        }
        WhiteContainerActivity.start(fragment)
    }

    override fun pop() {
        Log.i("====pop","执行返回1")
        if (activity is WhiteContainerActivity) {
            Log.i("====pop","执行返回2")
            if ((activity as WhiteContainerActivity).fragments.size > 1) {
                Log.i("====pop","执行返回3")
                super.pop()
            } else {
                Log.i("====pop","执行返回4")
                activity?.finish()
            }

        } else {
            super.pop()
        }
    }

    /**
     * 关闭最顶层的同时指定目标fragment
     */
    fun finishTop(targetFragmentClass: Class<*>, includeTargetFragment: Boolean) {
        if (activity is WhiteContainerActivity) {
            activity?.finish()
        } else {
            popTo(targetFragmentClass, includeTargetFragment)
        }
    }

    fun startWithActivityRoot(fragment: ISupportFragment) {
        // 空实现
    }
}
