/*
 * Base activity that attaches an optional presenter and publishes lifecycle events through a
 * BehaviorSubject, so a late subscriber still gets the latest event. onCreate checks for
 * multi-window mode, sets the content, creates and attaches the presenter, then emits ON_CREATE.
 * Each later callback emits its matching event. onDestroy emits ON_DESTROY_VIEW and ON_DESTROY
 * before it drops the presenter. Every touch also goes to a keyboard hider, and at most one
 * progress dialog is kept open.
 */
package com.jallalor.arch.framework.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import com.jallalor.arch.common.extension.showToast
import com.jallalor.arch.common.util.KeyBoardHideManager
import com.jallalor.arch.framework.lifecycle.AndroidLifecycleEvent
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.ui.widget.ClassicProgressDialog

import io.reactivex.subjects.BehaviorSubject

import me.yokeyword.fragmentation.ISupportFragment

abstract class MvxActivity<P : IPresenter> : SkinSupportFixActivity(), IView {

    override val subject: BehaviorSubject<AndroidLifecycleEvent> = BehaviorSubject.create()

    protected var mPresenter: P? = null

    /**
     * Created lazily, so the GestureDetector is built on the first dispatched touch, when the
     * activity is already set up.
     */
    val keyBoardHideManager: KeyBoardHideManager by lazy {
        KeyBoardHideManager(this)
    }

    override fun getFrameWorkContext(): Context {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        forBidMultiWindowMode()

        beforeContentView()
        // Only an Int layout id or a View sets content. Any other return value, such as a String,
        // leaves the activity without a content view.
        when (val content = contentView()) {
            is Int -> setContentView(content)
            is View -> setContentView(content)
        }
        afterContentView()
        // The presenter is attached after the content is set, and ON_CREATE is emitted last.
        mPresenter = createPresenter()
        mPresenter?.attachView(this)
        nextEvent(AndroidLifecycleEvent.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        nextEvent(AndroidLifecycleEvent.ON_START)
    }

    override fun onResume() {
        super.onResume()
        nextEvent(AndroidLifecycleEvent.ON_RESUME)
    }

    override fun onPause() {
        super.onPause()
        nextEvent(AndroidLifecycleEvent.ON_PAUSE)
    }

    override fun onStop() {
        super.onStop()
        nextEvent(AndroidLifecycleEvent.ON_STOP)
    }

    override fun onDestroy() {
        // Both destroy events are emitted before super.onDestroy, while mPresenter still holds the
        // presenter.
        nextEvent(AndroidLifecycleEvent.ON_DESTROY_VIEW)
        nextEvent(AndroidLifecycleEvent.ON_DESTROY)
        mPresenter = null
        super.onDestroy()
    }

    var progressDialog: Dialog? = null

    override fun showProgress(title: CharSequence?, message: CharSequence?) {
        // Dismissing any current dialog first keeps at most one open. The title argument is not
        // used; only the message is shown.
        hideProgress()
        progressDialog = ClassicProgressDialog.show(this, message, false, false, null)
    }

    override fun hideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }


    override fun showToast(message: String) {
        frameWorkContext?.apply { showToast(this, message) }
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        keyBoardHideManager.onTouch(ev)
        // The touch is only observed, never consumed, so normal dispatch continues.
        return super.dispatchTouchEvent(ev)
    }

    override fun startWithRoot(fragment: ISupportFragment, targetFragmentClass: Class<*>?, includeTargetFragment: Boolean) {
        // The target class and the include flag are ignored; the fragment always opens as the root
        // of a new WhiteContainerActivity.
        WhiteContainerActivity.start(fragment)
    }

    abstract fun contentView(): Any
    protected fun beforeContentView() {}
    protected fun afterContentView() {}
    abstract fun createPresenter(): P?

    override fun getActivity(): Activity {
        return this
    }

    /**
     * 分屏模式下弹出提示
     */
    private fun forBidMultiWindowMode() {
        // isInMultiWindowMode exists only from API 24 (N), hence the version check. The method
        // shows a toast and does nothing else.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInMultiWindowMode) {
                try {
                    Toast.makeText(this, "分屏可能会导致应用不可用，已禁止分屏", Toast.LENGTH_SHORT).show()
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e("", "[onCreate] NameNotFoundException ", e)
                }
            }
        }
    }

}
