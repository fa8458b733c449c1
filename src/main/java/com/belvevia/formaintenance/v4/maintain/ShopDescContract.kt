/*
 * Declares the contract between the shop feature-text screen and its presenter: the presenter
 * loads and saves text for a service module, and the view receives the results.
 */
package com.belvevia.formaintenance.v4.maintain

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface ShopDescContract {
    interface Prsenter: IPresenter {
        fun getFeature(serviceModule: String)
        fun updateFeature(content: String,serviceModule: String)
    }

    interface View : IView {
        fun progressView(): ProgressView?

        fun getFeatureSuccess(content: String?)
        fun getFeatureError(message:String)
        fun updateFeatureSuccess()
    }
}
