/*
 * Base fragment for the app's MVP screens that decides how new fragments open and how back
 * navigation closes them. startWithRoot gives any unstyled StyleFragment the light V4 theme, then
 * either pushes it onto the current stack or hands it to a new WhiteContainerActivity, depending
 * on a stored client-type value. pop and finishTop treat a WhiteContainerActivity as a host that
 * is finished once its last fragment leaves.
 */
package com.belvevia.formaintenance.v4.base

import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.insurance.PDFReadActivity
import com.formaintaince.annotations.AuthFilter
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.fragment.MvxFragment
import com.jallalor.arch.framework.fragment.StyleFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.mds.im.presenter.ImPresenter

import me.yokeyword.fragmentation.ISupportFragment

abstract class BaseFragmentV4<P : IPresenter> : MvxFragment<P>() {


    @AuthFilter
    override fun startWithRoot(fragment: ISupportFragment, targetFragmentClass: Class<*>?, includeTargetFragment: Boolean) {
        // The "fromClient" profile value picks the navigation mode and defaults to CLIENT_QD when
        // unset.
        val startType = JBTSharedPreference.getCustomAppIntProfile("fromClient", AppProperty.CLIENT_QD)
        if (fragment is StyleFragment) {
            // PDFReadActivity instances are left with their unset style.
            if (fragment.fragmentStyle == null && !(fragment is PDFReadActivity)) {
                fragment.style {
                    setStyle(R.style.AppThemeV4_Light)
                }
            }
        }

        // With CLIENT_HJG the fragment is pushed on the current stack; any other value opens a new
        // container activity.
        if (startType == AppProperty.CLIENT_HJG) {
            start(fragment)
        } else {
            WhiteContainerActivity.start(fragment)
        }
    }

    override fun pop() {
        if (activity is WhiteContainerActivity) {
            // With more than one fragment in the container a normal pop is enough; popping the
            // last one would leave the activity empty, so it is finished instead.
            if ((activity as WhiteContainerActivity).fragments.size > 1) {
                super.pop()
            } else {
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
        // Inside a container activity the target class and include flag are ignored and the whole
        // activity closes.
        if (activity is WhiteContainerActivity) {
            activity?.finish()
        } else {
            popTo(targetFragmentClass, includeTargetFragment)
        }
    }

    fun startWithActivityRoot(fragment: ISupportFragment) {
        // 空实现
    }

    protected var imPresenter : ImPresenter ?= null

}
