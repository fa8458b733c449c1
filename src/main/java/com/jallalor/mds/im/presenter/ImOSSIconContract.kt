/*
 * Declares the contract for an icon upload. The presenter receives request parameters, and the
 * view gets the outcome back as a success flag, a message and a URL, with progress shown through
 * its ProgressView.
 */
package com.jallalor.mds.im.presenter

import android.content.Context

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

import java.util.WeakHashMap

interface ImOSSIconContract {
    interface View : IView {
        fun progressView(): ProgressView

        fun getUpLoadIconResult(success: Boolean, message: String, url: String)
    }

    interface Presenter : IPresenter {
        fun getImageOssPath(params: WeakHashMap<String, Any>)
        fun getImageOssPathBid(params: WeakHashMap<String, Any>, iconName: String, iconPath: String, context: Context)
    }
}
