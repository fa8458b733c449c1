/*
 * Base fragment for MVP screens, feeding each androidx lifecycle event into a BehaviorSubject for
 * the view contract like the base activity does. It installs a default toolbar config with a
 * custom back indicator. onGetBundle is a hook called with the saved state before the view is
 * built, visibility changes drive JAnalytics page start and end, and setWhiteStateBar picks a
 * status bar color.
 */
package com.belvevia.formaintenance.module.common.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import cn.jiguang.analytics.android.api.JAnalyticsInterface

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.belvevia.formaintenance.R
import com.jallalor.framework.mvp.BaseFragment
import com.jallalor.framework.widget.ToolBarConfig
import com.jallalor.utils.statusbar.StatusBarCompat
import io.reactivex.subjects.BehaviorSubject

open class AppBaseFragment : BaseFragment(), IBaseMvpView {

    /**
     * Events of this screen's androidx lifecycle, fed from construction on, so presenters bound
     * through bindToLifecycle() stop at ON_DESTROY.
     */
    private val lifecycleEvents: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    /**
     * Property initializers and init blocks run in textual order, so lifecycleEvents exists before
     * this observer is added and before the toolbar setup below.
     */
    init {
        lifecycle.addObserver(LifecycleEventObserver { _, event -> lifecycleEvents.onNext(event) })
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = lifecycleEvents

    init {
        toolBarConfig = ToolBarConfig()
        toolBarConfig?.homeAsUpIndicator = R.drawable.return_new
    }

    override fun showProgressDialog(title: CharSequence?, message: CharSequence?): Dialog? {
        return super<IBaseMvpView>.showProgressDialog(title,message)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before super.onCreateView, so subclasses can read state before the base class
        // creates the view.
        onGetBundle(savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    open fun onGetBundle(savedInstanceState: Bundle?) {
    }

    /**
     * true gives white on Lollipop and later and qd_text_label3 on older versions; false gives
     * companyOrange. Throws if the fragment is not attached to an activity.
     */
    fun setWhiteStateBar(isWhite: Boolean) {
        if (isWhite) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StatusBarCompat.setStatusBarColor(activity as Activity, ContextCompat.getColor(activity!!, R.color.white))
            } else {
                StatusBarCompat.setStatusBarColor(activity as Activity, ContextCompat.getColor(activity!!, R.color.qd_text_label3))
            }
        } else {
            StatusBarCompat.setStatusBarColor(activity as Activity, ContextCompat.getColor(activity!!, R.color.companyOrange))
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Each change to visible starts a page timing and each change to hidden ends it, keyed by
        // the class's canonical name.
        if (visible){
            //极光统计--页面使用时长统计--页面开始
            JAnalyticsInterface.onPageStart(context, javaClass.canonicalName)
        } else{
            //极光统计--页面使用时长统计--页面结束
            JAnalyticsInterface.onPageEnd(context, javaClass.canonicalName)
        }
    }


    override fun getFrameWorkContext(): Context? {
        // Null while the fragment is not attached.
        return context
    }

}
