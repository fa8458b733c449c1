/*
 * Contract for a view-layer object that is a lifecycle owner, starts activities, shows progress
 * and toasts, exposes a possibly null Activity, and offers startWithRoot with an optional target
 * class and inclusion flag.
 */
package com.jallalor.arch.framework.view

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.jallalor.arch.common.interfacedef.IStartActivityAble
import com.jallalor.arch.framework.lifecycle.AndroidLifecycleProvider
import me.yokeyword.fragmentation.ISupportFragment

interface IView : IStartActivityAble, LifecycleOwner, ProgressView, AndroidLifecycleProvider {

    fun getActivity(): Activity?

    fun showToast(message: String)

    fun startWithRoot(
        toFragment: ISupportFragment,
        targetFragmentClass: Class<*>? = null,
        includeTargetFragment: Boolean = false
    )
}
