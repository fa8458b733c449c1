/*
 * Declares the shop screen's contract: a presenter with no extra methods, and a view that can open
 * login or load a URL.
 */
package com.belvevia.formaintenance.v4.main.shop

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface IShopContract {
    interface Presenter : IPresenter

    interface View : IView {
        fun gotoLogin(url: String)
        fun loadUrl(url: String)
    }
}
