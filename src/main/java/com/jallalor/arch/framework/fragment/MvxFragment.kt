/*
 * Presenter-based base fragment: once the view exists it creates and attaches a presenter and
 * refreshes the status bar, and it reports each lifecycle step as an AndroidLifecycleEvent into
 * subject through nextEvent. Fragmentation visibility callbacks stand in for ON_RESUME and
 * ON_PAUSE, and the presenter starts on lazy init. It also keeps one progress dialog, shows
 * toasts, navigates through SkinSupportActivity and throttles clicks.
 */
package com.jallalor.arch.framework.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.jallalor.arch.common.extension.showToast
import com.jallalor.arch.framework.activity.SkinSupportActivity
import com.jallalor.arch.framework.lifecycle.AndroidLifecycleEvent
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.ui.widget.ClassicProgressDialog

import io.reactivex.subjects.BehaviorSubject

import me.yokeyword.fragmentation.ISupportFragment

abstract class MvxFragment<P : IPresenter> : StyleFragment(), IView {

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so late observers still
     * see the current step.
     */
    override val subject: BehaviorSubject<AndroidLifecycleEvent> = BehaviorSubject.create()

    var mPresenter: P? = null
        protected set

    var progressDialog: Dialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A presenter is created for each new view; createPresenter may return null, which the ?.
        // calls tolerate.
        mPresenter = createPresenter()
        mPresenter?.attachView(this)
        nextEvent(AndroidLifecycleEvent.ON_CREATE)
        refreshStatusColor()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    abstract fun createPresenter(): P?

    override fun onStart() {
        super.onStart()
        nextEvent(AndroidLifecycleEvent.ON_START)
    }

    override fun onDestroyView() {
        nextEvent(AndroidLifecycleEvent.ON_DESTROY_VIEW)
        if (mPresenter != null)
            mPresenter?.detachView()
        hideProgress()

        super.onDestroyView()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        nextEvent(AndroidLifecycleEvent.ON_RESUME)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        nextEvent(AndroidLifecycleEvent.ON_PAUSE)

    }

    override fun onStop() {
        super.onStop()

        nextEvent(AndroidLifecycleEvent.ON_STOP)
    }

    override fun onDestroy() {
        nextEvent(AndroidLifecycleEvent.ON_DESTROY)
        super.onDestroy()
        // Cleared only here, so between onDestroyView and onDestroy mPresenter still refers to a
        // detached presenter.
        mPresenter = null
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        mPresenter?.start()
    }

    override fun showProgress(title: CharSequence?, message: CharSequence?) {
        // Dismissing first keeps at most one dialog; only message is shown, and nothing is shown
        // without a context.
        hideProgress()

        context?.let {
            progressDialog = ClassicProgressDialog.show(it, message, false, false, null)
        }

    }

    override fun hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog?.dismiss()

                progressDialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showToast(message: String) {
        context?.showToast(message)
    }

    override fun startWithRoot(fragment: ISupportFragment, targetFragmentClass: Class<*>?, includeTargetFragment: Boolean) {
        activity?.let {
            // Nothing happens unless the host is a SkinSupportActivity; a null target just starts,
            // otherwise it pops to that class, including it if asked, then starts.
            if (it is SkinSupportActivity) {
                if (targetFragmentClass == null) {
                    it.start(fragment)
                } else {
                    it.startWithPopTo(fragment, targetFragmentClass, includeTargetFragment)
                }
            }
        }
    }

    override fun getFrameWorkContext(): Context? {
        return context
    }


    /**
     * Shared by DelayClick and DelayClick2s, so a click accepted by one also throttles the other.
     */
    private var lastClick: Long = 0
    /**
     * Refuses calls within 1000 ms of the last accepted one: accepted at t=0, a call at t=800 is
     * refused and leaves lastClick unchanged, one at t=1200 is accepted.
     */
    fun DelayClick(): Boolean {
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false
        }
        lastClick = System.currentTimeMillis()
        return true
    }

    fun DelayClick2s(): Boolean {
        if (System.currentTimeMillis() - lastClick <= 2000) {
            return false
        }
        lastClick = System.currentTimeMillis()
        return true
    }
}
