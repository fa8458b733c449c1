package com.jallalor.arch.framework.prestenter

import com.jallalor.arch.framework.lifecycle.LifecycleTransformer
import com.jallalor.arch.framework.view.IView

/**
 * bindToLifecycle may return null while no view is attached; callers must check.
 */
interface IPresenter {
    /**
     * Attaches the view
     * @param view
     */
    fun attachView(view: IView)

    /**
     *  Detaches the view
     */
    fun detachView()

    /**
     * Starts the presenter
     */
    fun start()



    /**
     *  Transformer bound to the view's lifecycle, null without a view
     */
     fun <T> bindToLifecycle(): LifecycleTransformer<T>?
}
