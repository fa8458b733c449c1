/*
 * Pairs the vehicle selection screen's presenter requests with the view callbacks that report
 * their outcome. getPriceLabel matches success, empty and error callbacks, and
 * getEndVehicleByPriceLabel matches a callback that receives the matching filter ids.
 */
package com.belvevia.formaintenance.module.common.vehilce

import com.belvevia.formaintenance.v4.base.repository.service.vehicle.PriceLabelType
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface VehicleSelectContract {

    interface View : IView {
        fun getEndVehicleByPriceLabelSuccess(priceFilterIds: List<String>)

        fun getPriceaLabelSuccess(data: List<PriceLabelType>)

        fun getPriceLabelEmpty()

        fun getPriceLabelError()

        fun progressView(): ProgressView
    }

    interface Presenter : IPresenter {

        fun getEndVehicleByPriceLabel(labelId: String?)

        fun getPriceLabel()
    }
}
