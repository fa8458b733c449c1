package com.belvevia.formaintenance.module.personal.tech

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import cn.qqtheme.framework.utils.JBTSharedPreference

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.jallalor.arch.common.extension.showToast
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.fragment.StyleFragment
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.lifecycle.AndroidLifecycleEvent
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.ui.widget.ClassicProgressDialog

import io.reactivex.subjects.BehaviorSubject

import me.yokeyword.fragmentation.ISupportFragment

/**
 * Base fragment of the screens that replaced the older activities: a StyleFragment on a
 * Fragmentation stack without a presenter. It pushes its view lifecycle as Rx events (so
 * bindLifecycle() ends requests at onDestroyView), shows toasts and a progress dialog, and opens
 * screens the way BaseFragmentV4 does (a new WhiteContainerActivity, or the same stack when
 * the stored client is CLIENT_HJG).
 */
open class ReplaceFragmentV4 : StyleFragment(), IView {

    override val subject: BehaviorSubject<AndroidLifecycleEvent> = BehaviorSubject.create()

    private val lifecycleEvents: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    /**
     * The androidx lifecycle events of this fragment, the latest replayed to each subscriber.
     */
    open fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = lifecycleEvents

    var progressDialog: Dialog? = null

    /**
     * Shared by both click guards, so a 1 s check also follows a 2 s one.
     */
    private var lastClick: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(LifecycleEventObserver { _, event -> lifecycleEvents.onNext(event) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nextEvent(AndroidLifecycleEvent.ON_CREATE)
        refreshStatusColor()
    }

    override fun onStart() {
        super.onStart()
        nextEvent(AndroidLifecycleEvent.ON_START)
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

    override fun onDestroyView() {
        nextEvent(AndroidLifecycleEvent.ON_DESTROY_VIEW)
        hideProgress()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        nextEvent(AndroidLifecycleEvent.ON_DESTROY)
    }

    /**
     * Looks a view up in this fragment's view, which must exist (after onCreateView).
     */
    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    override fun showToast(message: String) {
        context?.showToast(message)
    }

    override fun showProgress(title: CharSequence?, message: CharSequence?) {
        // At most one dialog is shown; title is unused, and nothing is shown without a context.
        hideProgress()
        context?.let {
            progressDialog = ClassicProgressDialog.show(it, message, false, false, null)
        }
    }

    override fun hideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun getFrameWorkContext(): Context? = context

    override fun startWithRoot(toFragment: ISupportFragment, targetFragmentClass: Class<*>?, includeTargetFragment: Boolean) {
        if (toFragment is StyleFragment && toFragment.fragmentStyle == null) {
            toFragment.style {
                style = R.style.AppThemeV4_Light
            }
        }
        // The CLIENT_HJG client keeps the screen on this stack; otherwise it opens in a new container.
        if (JBTSharedPreference.getCustomAppIntProfile(AppProperty.CLIENT, AppProperty.CLIENT_QD) == AppProperty.CLIENT_HJG) {
            if (targetFragmentClass == null) start(toFragment)
            else startWithPopTo(toFragment, targetFragmentClass, includeTargetFragment)
        } else {
            WhiteContainerActivity.start(toFragment, activity ?: requireContext())
        }
    }

    /**
     * Pops this screen; the last one of its activity's stack closes the activity instead.
     */
    override fun pop() {
        val host = activity ?: return
        if (host.supportFragmentManager.backStackEntryCount > 1) {
            super.pop()
        } else {
            host.finish()
        }
    }

    /**
     * Closes the screens above the target: inside a container activity that is the whole activity.
     */
    fun finishTop(targetFragmentClass: Class<*>, includeTargetFragment: Boolean) {
        if (activity is WhiteContainerActivity) {
            activity?.finish()
        } else {
            popTo(targetFragmentClass, includeTargetFragment)
        }
    }

    /**
     * Accepts and records a click only if more than 1000 ms have passed since the last accepted one.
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
