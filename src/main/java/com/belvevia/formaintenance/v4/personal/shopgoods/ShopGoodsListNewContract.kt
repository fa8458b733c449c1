/*
 * Declares the contract for a goods list screen, whose view adds only an optional progress view
 * accessor.
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface ShopGoodsListNewContract {

    interface View : IView {
        fun progressView(): ProgressView?
    }

    interface Presenter : IPresenter

}
