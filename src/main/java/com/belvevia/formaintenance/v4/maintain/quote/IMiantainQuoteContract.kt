/*
 * MVP contract for the bidding quote page, where parts and labor items are built, totalled and
 * submitted. The presenter takes user actions: it initializes with an offer id and bidding number,
 * loads employees by user name, adds or removes items, computes totals and moves to the next step.
 * The view shows the results and opens the binding detail, bidding, discount or home delivery
 * screens. Several operations appear on both sides under one name, with the presenter taking the
 * request and the view showing the result.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainInfoDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.UserAddress
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainPreciseItemDto
import com.belvevia.formaintenance.v4.base.repository.service.employee.EmployeeBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

import java.math.BigDecimal

/**
 * description :参与报价页面MVP-View
 */
interface IMiantainQuoteContract {

    interface Presenter : IPresenter {
        /**
         * 初始化数据
         */
        fun initData(offerId: String?, biddingNumber: String?)

        /**
         * 加载章法员列表
         */
        fun getEmployeeList(userName: String)
        /**
         * 参与报价
         */
        fun postBiddingOffer(dto: MaintainPreciseItemDto, observer: Observer<BiddingOfferResponse>)

        /**
         * 计算合计
         */
        fun calcTotal()
        /**
         * 添加配件或工时
         */
        fun addOfferItem(): MaintainOfferItemDto?
        /**
         * 删除配件或工时
         */
        fun removeOfferItem(position: Int)

        /**
         * This overload of removeOfferItem finds the item by the object itself instead of by its
         * list position.
         */
        fun removeOfferItem(item: MaintainOfferItemDto)
        /**
         * 加载报价内容
         */
        fun fetchOfferDetails(offerId: String)

        /**
         * 下一步
         */
        fun nextStep()
    }

    interface View : IView {

        /**
         * 加载章法员列表成功
         * @param data 章法员列表
         */
        fun getEmployeeListSuccess(data: List<EmployeeBean>)
        /**
         * 加载章法员列表失败
         * @param message 失败原因
         */
        fun getEmployeeListError(message: String)

        /**
         * 显示绑定明细页
         */
        fun showBindingDetail(maintainInfo: MaintainInfoDto, serviceMode: String?)

        fun gotoBidding()

        fun gotoDiscount(dto: MaintainPreciseItemDto)

        /**
         * address is nullable, so the home delivery screen must accept a missing user address.
         */
        fun gotoHomeDelivery(dto: MaintainPreciseItemDto, address: UserAddress?)

        /**
         * 计算总价
         */
        fun showTotal(total: BigDecimal, materialTotal: BigDecimal, workTotal: BigDecimal)

        /**
         * 计算总价
         */
        fun showTotal()

        fun showErrorProject(indexPos:Int)

        // 展示底部桉钮
        fun showBottomItem(dto: MaintainPreciseItemDto)

        /**
         * 添加配件或工时
         */
        fun addOfferItem(item: MaintainOfferItemDto, addSuccess: ((MaintainOfferItemDto) -> Unit)?)

        /**
         * 删除配件或工时
         */
        fun removeOfferItem(position: Int)

        fun addOfferListItem(dto : MaintainPreciseItemDto)

        /**
         * The view's postBiddingOffer receives only the dto, while the presenter's version also
         * takes an observer for the BiddingOfferResponse.
         */
        fun postBiddingOffer(dto : MaintainPreciseItemDto)
    }
}
