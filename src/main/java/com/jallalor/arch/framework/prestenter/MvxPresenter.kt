/*
 * A base presenter built as a ViewModel, so it survives configuration changes. It holds a nullable
 * view that attachView sets and detachView or onCleared clears, and it hands lifecycle binding to
 * that view.
 */
package com.jallalor.arch.framework.prestenter

import androidx.lifecycle.ViewModel

import com.jallalor.arch.framework.lifecycle.LifecycleTransformer
import com.jallalor.arch.framework.model.IModel
import com.jallalor.arch.framework.view.IView

abstract class MvxPresenter<V : IView,M :IModel> :ViewModel(), IPresenter {

    var mView : V?=null
        protected set

    /**
     * createModel runs during construction, before the subclass's own fields are initialised.
     */
    var mModel:M=createModel()
        protected set

    protected abstract fun createModel():M

    override fun start() {
    }

    override fun attachView(view: IView) {
        try {
            this@MvxPresenter.mView = view as V
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun detachView() {
        mView = null
    }

    override fun onCleared() {
        super.onCleared()
        mView=null
    }

    override fun <T> bindToLifecycle(): LifecycleTransformer<T>? {
        // Returns null when no view is attached, so callers must handle a missing transformer.
        return mView?.bindLifecycle()
    }
}
