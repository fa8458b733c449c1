/*
 * Declares the view–presenter contract for creating a one-click maintenance scheme: loading an
 * existing scheme's details, loading all vehicles for a scheme, and submitting a new scheme. The
 * presenter starts each request and reports the outcome through the matching View callback.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.module.common.repository.bean.SelectedVehicleData
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface NewMaintainCreateContract{

    /**
     * Holds one success and one error callback for each presenter request; only the scheme-detail
     * error carries no message.
     */
    interface View : IView {

        /**
         * 获取方案详情失败
         */
        fun getSchemeDetailError()

        /**
         * 获取方案详情成功
         */
        fun getSchemeDetailSuccess(maintainSchemeBean: MaintainSchemeBean)

        /**
         * 获取一键方案所有车辆成功
         */
        fun getSchemeAllVehicleSuccess(data: SelectedVehicleData)
        /**
         * 获取一键方案所有车辆失败
         */
        fun getSchemeAllVehicleError(message: String)

        /**
         * 创建一键方案成功
         */
        fun createMaintainSchemeSuccess(newSchemeNumber: String)

        /**
         * 创建一键方案失败
         */
        fun createMaintainSchemeError(message: String)
    }

    /**
     * The getMaintainScheme call takes the vehicles and items as single strings, and its success
     * callback returns the new scheme's number.
     */
    interface Presenter : IPresenter {
        /**
         * 获取方案详情
         */
        fun getSchemeDetail(number: String?)

        /**
         * 获取一键方案所有车辆
         */
        fun getSchemeAllVehicle(number: String?)

        /**
         * 创建一键方案
         */
        fun getMaintainScheme(schemeNum: String?, schemeName: String, vehicles: String, items: String)
    }
}
