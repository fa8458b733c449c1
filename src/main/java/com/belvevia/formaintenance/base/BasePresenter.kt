/*
 * Holds an optional view of type V between attachView and detachView, and exposes the app-wide
 * repository from AppProperty as iModel.
 */
package com.belvevia.formaintenance.base

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.IRepository

abstract class BasePresenter<V> {
    protected var mvpView: V? = null

    fun attachView(view: V) {
        mvpView = view
    }

    fun detachView(view: V) {
        mvpView = null
    }

    val iModel: IRepository
        get() = AppProperty.repository
}
