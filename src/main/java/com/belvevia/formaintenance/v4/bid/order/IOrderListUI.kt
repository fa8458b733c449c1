/*
 * Declares what one bid-order list row must supply for display: description, title, price, state
 * and type text with matching icon resources, a countdown, car owner details, creation and
 * appointment times, and two action lists. Most getters are nullable, so an implementation may
 * leave a field out, but the visibility and price methods return a plain Int.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarOwnerInfo

interface IOrderListUI {
    fun desc1() : CharSequence? //组合店名店电话 - 车买家姓名
    fun desc1Icon() : Int?
    fun desc2() :CharSequence? // type：预约上门 现场施工
    fun desc2Icon() :Int?
    fun desc3():CharSequence? //type：距离上门施工地址有多少米
    fun tittleIcon() :Int? //即享 限时
    fun title() :CharSequence?
    fun price() :CharSequence?
    fun stateDesc(): CharSequence?
    fun typeIcon() :Int?
    fun type() :CharSequence?
    fun biddingNumber(): CharSequence?
    fun remainTime(): Long? //倒计时
    fun insuranceType(): CharSequence?
    fun actions():List<IOrderAction>

    /**
     * The only member that takes an argument and returns nothing; every other member reads a
     * value.
     */
    fun reSetState(state:Int)

    fun serviceModule(): String?
    fun readState(): Int? //已读 未读
    fun carOwnerInfo() :CarOwnerInfo? //车主信息
    fun appointTime(): String?
    fun createTime() :String?
    fun platNum() :CharSequence?
    fun binddingCountOrCreateTime(): CharSequence?
    fun showRemainTime():Boolean //距离订单过期时间
    fun imgDesc3():String?
    fun priceServiceModule():CharSequence?
    fun orderListServiceModuleLabel():CharSequence?
    fun orderListServiceModuleLabelBackground():Int
    fun orderBidingCountTimePriceMessageVisible():Int
    fun binddingCountOrCreateTimeVisible():Int
    fun biddingCountMessageInButtonVisible():Int
    fun orderNumber():String?
    fun showPrice():Int

    fun naviDistance() : String?

    fun actionsNormal():List<IOrderAction>

}
