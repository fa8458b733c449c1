/*
 * Joins the framework view, lifecycle and activity-start contracts, and adds the default progress
 * dialog that BaseObserver uses.
 */
package com.belvevia.formaintenance.module.common.base

import android.app.Dialog

import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.interfacedef.IStartActivityAble
import com.jallalor.framework.lifecycle.AndroidLifecycleProvider
import com.jallalor.framework.mvp.IBaseView

interface IBaseMvpView : IBaseView, AndroidLifecycleProvider, IStartActivityAble {

    fun showProgressDialog(title: CharSequence? = null, message: CharSequence? = null): Dialog? {
        // Only the message reaches CustomProgress; with no frameWorkContext, no dialog is shown
        // and null is returned.
        return frameWorkContext?.let { CustomProgress.show(it, message, true, false, null) }
    }
}
