/*
 * Pairs a view and a presenter for paged loading of the vehicles in a scheme. The presenter takes
 * a page number and a scheme number, and the view is told either the SchemeVehicle list or that
 * loading failed.
 */
package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicle
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface SprayPaintSchemeDetailContract {
    interface View : IView {
        /**
         * 获取方案车辆列表成功
         */
        fun getSchemeVehicleListLimitSuccess(data: List<SchemeVehicle>)

        /**
         * Takes no arguments, so the view cannot tell one cause of failure from another.
         */
        fun getSchemeVehicleListLimitError()
    }

    interface Presenter : IPresenter {
        /**
         * 分页获取方案车辆列表
         */
        fun getSchemeVehicleListLimit(
                page: Int,
                schemeNumber: String
        )
    }
}
