/*
 * Defines the contract for a screen that looks up scanned codes: the presenter resolves a coupon
 * code, a shop write-off code or a check code, and the view opens a Hx confirmation or order
 * details screen from the result.
 */
package com.belvevia.formaintenance.v4.main.index

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxInfoBean
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxInfoBeans
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

interface IOrderDoneContract {
    interface View : IView {

        /**
         * @param checkCode  核销码
         * @param isCanUser  是否可用
         */
        fun gotoHxSureDetails(resp: HxInfoBean, checkCode: String, isCanUser: Boolean)

        fun gotoOrderDetails(resp: GrabCheckOrderDetailsResponse, checkCode: String)

    }

    interface Presenter : IPresenter {
        fun bindView(view: View)

        /**
         * 扫码核销
         *
         * @param couponNumber 券码
         */
        fun getHxInfo(couponNumber: String, observer: Observer<HxInfoBeans>? = null)

        /**
         * 扫码核销
         *
         * @param commodityWriteoffCode 核销码
         */
        fun getHxShopInfo(commodityWriteoffCode: String, observer: Observer<HxInfoBeans>? = null)

        /**
         * 请求扫码查询的信息
         *
         * @param checkCode 码
         */
        fun fetchGrabCheck(checkCode: String, observer: Observer<GrabCheckOrderDetailsResponse>? = null)
    }
}
