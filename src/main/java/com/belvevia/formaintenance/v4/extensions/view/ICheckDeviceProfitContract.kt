/*
 * View and presenter contract for the check-device profit screen, tying the fragment and presenter
 * types together.
 */
package com.belvevia.formaintenance.v4.extensions.view

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface ICheckDeviceProfitContract {

    interface View : IView {

    }

    interface Presenter : IPresenter {

    }
}
