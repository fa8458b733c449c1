/*
 * Base activity for MVP screens, feeding each androidx lifecycle event into an Rx BehaviorSubject
 * that the view contract exposes. It rescales resources to the display's real metrics when the
 * base context is attached, and reports page start and end to JAnalytics from onResume and
 * onPause. Every touch passes through a lazily built keyboard hide manager before normal dispatch,
 * and toolbar visibility is mirrored onto a divider view.
 */
package com.belvevia.formaintenance.module.common.base

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import cn.jiguang.analytics.android.api.JAnalyticsInterface

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.module.common.util.KeyBoardHideManager
import com.jallalor.framework.className
import com.jallalor.framework.activity.CommonActivity
import com.jallalor.framework.widget.CustomToolBar

import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class AppBaseActivity : CommonActivity(), IBaseMvpView {

    /**
     * Events of this screen's androidx lifecycle, fed from construction on, so presenters bound
     * through bindToLifecycle() stop at ON_DESTROY.
     */
    private val lifecycleEvents: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    /**
     * Registered during construction so ON_CREATE and every later event reach the subject; a
     * BehaviorSubject replays the latest event to anyone subscribing afterwards.
     */
    init {
        lifecycle.addObserver(LifecycleEventObserver { _, event -> lifecycleEvents.onNext(event) })
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = lifecycleEvents

    /**
     * Lazy, so the manager is only created on the first dispatched touch, after the activity is
     * constructed.
     */
    val keyBoardHideManager by lazy { KeyBoardHideManager(this) }

    /**
     * The qualified super call picks the IBaseMvpView default rather than any CommonActivity
     * implementation.
     */
    override fun showProgressDialog(title: CharSequence?, message: CharSequence?): Dialog? {
        return super<IBaseMvpView>.showProgressDialog(title, message)
    }

    override fun afterSetContentView() {
        super.afterSetContentView()
        val toolbar = findViewById<CustomToolBar>(R.id.toolbar)
        // The toolbar is optional in the layout; when present, its visibility changes are copied
        // to toolbarDivider, which must then exist or the non-null access below throws.
        toolbar?.onVisibilityChangeListener = object : CustomToolBar.OnVisibilityChangeListener {
            override fun onVisibilityChange(visibility: Int) {
                val mDivider = findViewById<View>(R.id.toolbarDivider)
                mDivider.visibility = visibility
            }
        }
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("Activity onCreate" + this.className)
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    override fun getContentViewLayout(): Int {
        return R.layout.common_activity_base
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext so resources exist; the current configuration is kept
        // and only the display metrics are replaced by the real ones.
        val configuration = resources.configuration
        resources.updateConfiguration(configuration, getRealMetrics(base))
    }

    /**
     * Real metrics cover the whole display, including areas taken by system bars; below API 17,
     * where getRealMetrics is missing, the usable-area metrics are used instead.
     */
    fun getRealMetrics(context: Context): DisplayMetrics {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.defaultDisplay.getRealMetrics(dm)
        } else {
            windowManager.defaultDisplay.getMetrics(dm)
        }
        return dm
    }

    override fun onResume() {
        super.onResume()
        //极光统计--页面使用时长统计--页面开始
        JAnalyticsInterface.onPageStart(this@AppBaseActivity, javaClass.canonicalName)
    }

    override fun onPause() {
        super.onPause()
        //极光统计--页面使用时长统计--页面结束
        JAnalyticsInterface.onPageEnd(this@AppBaseActivity, javaClass.canonicalName)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The manager sees every touch first, but its result is ignored, so it cannot consume an
        // event and dispatch always continues.
        keyBoardHideManager.onTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun getFrameWorkContext(): Context {
        return this@AppBaseActivity
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: Event) {
    }
}
