/*
 * Groups marker View and Presenter contracts that add no members to IView or IPresenter.
 */
package com.belvevia.formaintenance.persenter

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface BaseViewV4 {

    interface View : IView
    interface Presenter : IPresenter
}
