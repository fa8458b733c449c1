/*
 * Declares the contract between the wash-card home screen and its presenter. The presenter owns
 * the card list and handles refresh, on-shelf, off-shelf and delete requests by card id. It
 * reports each outcome back through the view's success, error, empty and state-change callbacks.
 */
package com.belvevia.formaintenance.activity.wash

import com.belvevia.formaintenance.model.WashCardsBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface WashHomeViewV4 {
    interface View : IView {
        fun progressView(): ProgressView
        fun refreshSuccess()
        fun loadError(message: String)
        fun loadEmpty(emptyData: Boolean)
        fun stateChangeSuccess(message: String)
    }

    interface Presenter : IPresenter {
        fun getWashData(): MutableList<WashCardsBean>
        fun refreshData()
        fun offShelf(washCarId: String)
        fun onShelf(washCarId: String)
        fun deleteShelf(washCarId: String)
    }
}
