/*
 * Declares the view and presenter contract for loading one order. loadData reports through
 * loadSuccess or loadError, and fetchGrabOrderDetails returns an RxJava Observable of a String.
 */
package com.jallalor.mds.im.presenter

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observable

interface CommonOrderContract {
    interface View : IView {
        fun loadError()
        fun loadSuccess(data: String)
    }

    interface Presenter : IPresenter {
        fun loadData(guid: String?, orderNumber: String?)
        fun fetchGrabOrderDetails(guid: String, orderNum: String): Observable<String>
    }
}
