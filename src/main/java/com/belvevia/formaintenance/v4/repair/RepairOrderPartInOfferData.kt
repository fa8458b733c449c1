/*
 * Wraps a BiddingData record as a repair-order list item for an order in the offer stage, so a
 * list screen can draw it and offer its buttons. Most members just forward to a default body that
 * is chosen explicitly: operation handlers go to IRepairOrder and display values and properties go
 * to IPartInOfferOrder, so that choice decides the behaviour. The class's own logic builds the
 * action button lists from offerState, picks icons by isPlat() and service mode, and writes a
 * cancelled state back into data. The shared state is the mutable data record, which the callers
 * and reSetState can both change.
 */
package com.belvevia.formaintenance.v4.repair

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.v4.base.constant.OfferState
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.getServiceModeDesc
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarOwnerInfo
import com.belvevia.formaintenance.v4.bid.order.CancelQuoteAction
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOfferAction
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.IPartInOfferOrder
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.OrderDetailsAction
import com.belvevia.formaintenance.v4.bid.order.ReQuoteAction
import com.belvevia.formaintenance.v4.bid.order.isHomeDelivery
import com.jallalor.arch.common.extension.safeInt

/**
 * The record is held in the mutable data property, and timeDiff is the only extra state the class
 * keeps itself.
 */
class RepairOrderPartInOfferData(
    override var data: BiddingData
) : IRepairOrder, IPartInOfferOrder {

    // 时间差值
    override var timeDiff: Long? = null

    /**
     * The third description line is an empty string for this order type rather than null.
     */
    override fun desc3(): String {
        return ""
    }

    /**
     * Builds the buttons for the normal list mode, and the order of adding is the button order.
     * Details always comes first. Contact needs the numeric offer state to be at least the Deal
     * value, so with the state equal to Deal and home delivery the list is Details, Contact, Navi.
     */
    override fun actionsNormal(): List<IOrderAction> {
        val lst = mutableListOf<IOrderAction>()
        lst.add(OrderDetailsAction(this))
        if (offerState.safeInt() >= OfferState.Deal.value.safeInt()) {
            lst.add(ContactAction(this))
        }
        if (this.isHomeDelivery()) {
            lst.add(NaviOrderAction(this))
        }
        return lst
    }

    /**
     * 取消报价、重新报价
     */
    override fun actions(): MutableList<IOrderAction> {
        val lst = mutableListOf<IOrderAction>()

        // This is a statement with no else branch, so any state not listed here, such as Deal or
        // Cancel, leaves the list empty.
        when (offerState) {
            OfferState.WaitingChoice.value -> {     // 待选择
                lst.add(ReQuoteAction(this))        // 重新报价
                lst.add(CancelQuoteAction(this))    //取消报价
            }
            // When waiting for confirmation the quote can only be withdrawn, not changed.
            OfferState.WaitingSure.value -> {
                lst.add(CancelQuoteAction(this))
            }
            OfferState.WaitPay.value -> {           // 待付款没有操作
            }
            // Robbed and Invalid offers are over, so the only action offered is removing the
            // offer.
            OfferState.Robbed.value -> {
                lst.add(DeleteOfferAction(this))
            }
            OfferState.Invalid.value -> {
                lst.add(DeleteOfferAction(this))
            }
        }

        // Only the last button gets the orange text and yellow circle style. With WaitingChoice
        // that is CancelQuote because it is added after ReQuote, and a one-item list styles its
        // only button. The size check keeps the last-index step from reading index -1 when the
        // list is empty.
        if (lst.size > 0) {
            lst[lst.size - 1].run {
                setTextColor(R.color.qd_companyOrange)
                setBackground(R.drawable.qd_circle_edt_yellow)
            }
        }

        return lst
    }

    /**
     * Only the Cancel state is accepted, and it is stored on data as its decimal text. Any other
     * value is ignored, so this method cannot move the offer into another state.
     */
    override fun reSetState(state: Int) {
        if (state == OfferState.Cancel.value.toInt()) {
            data.offerState = state.toString()
        }
    }

    /**
     * No insurance text is shown for this order type, so an empty string is returned.
     */
    override fun insuranceType(): CharSequence? {
        return ""
    }

    /**
     * The operation handlers from here on run the IRepairOrder defaults unchanged, so repair-order
     * flows handle statement, refund, navigation, contact and the others for this item.
     */
    override fun statement(context: IOrderOperationContext) {
        super<IRepairOrder>.statement(context)
    }

    override fun refundDetail(context: IOrderOperationContext) {
        super<IRepairOrder>.refundDetail(context)
    }

    override fun navi(context: IOrderOperationContext) {
        super<IRepairOrder>.navi(context)
    }

    override fun repairTract(context: IOrderOperationContext) {
        super<IRepairOrder>.repairTract(context)
    }

    override fun evaluation(context: IOrderOperationContext) {
        super<IRepairOrder>.evaluation(context)
    }

    override fun contact(context: IOrderOperationContext) {
        super<IRepairOrder>.contact(context)
    }

    override fun deleteOrder(context: IOrderOperationContext) {
        super<IRepairOrder>.deleteOrder(context)
    }

    override fun orderDetails(context: IOrderOperationContext) {
        super<IRepairOrder>.orderDetails(context)
    }

    override fun cancleOrder(context: IOrderOperationContext) {
        super<IRepairOrder>.cancleOrder(context)
    }

    override fun offerDetails(context: IOrderOperationContext) {
        super<IRepairOrder>.offerDetails(context)
    }

    /**
     * This function comes from IRepairOrder, while the allowContact property further down is read
     * through IPartInOfferOrder.
     */
    override fun allowContact(): Boolean {
        return super<IRepairOrder>.allowContact()
    }

    override fun biddingDetails(context: IOrderOperationContext) {
        super<IRepairOrder>.biddingDetails(context)
    }

    /**
     * Unlike the handlers around it, the bidding number text comes from the offer-side default.
     */
    override fun biddingNumber(): CharSequence? {
        return super<IPartInOfferOrder>.biddingNumber()
    }

    /**
     * isPlat() chooses between the ims_-prefixed drawable set and the plain v4_ set. typeIcon and
     * desc2Icon follow the same rule.
     */
    override fun tittleIcon(): Int? {
        return if (isPlat()) {
            R.drawable.ims_v4_ic_repair
        } else {
            R.drawable.v4_ic_repair
        }
    }

    override fun typeIcon(): Int? {
        return if (isPlat()) {
            R.drawable.ims_v4_ic_plate
        } else {
            R.drawable.v4_ic_plate
        }
    }

    /**
     * Maps the service mode to an icon for in-shop, home delivery or home pick-up. Any other mode,
     * including null, returns null, so no icon is shown.
     */
    override fun desc2Icon(): Int? {
        val serviceMode = data.serviceMode
        var nRet: Int? = null
        if (serviceMode == ServiceMode.ShopService.value) {
            nRet = if(isPlat()){
                R.drawable.ims_v4_ic_shop_service
            }else{
                R.drawable.v4_ic_shop_service
            }
        } else if (serviceMode == ServiceMode.HomeDelivery.value) {
            nRet = if(isPlat()){
                R.drawable.ims_v4_ic_home_delivery
            }else{
                R.drawable.v4_ic_home_delivery
            }
        } else if (serviceMode == ServiceMode.HomePick.value) {
            nRet = if(isPlat()){
                R.drawable.ims_v4_ic_home_get_car
            }else{
                R.drawable.v4_ic_home_get_car
            }
        }
        return nRet
    }

    /**
     * The text comes from the getServiceModeDesc extension on the same serviceMode value that
     * desc2Icon reads, so the icon and the text stay paired.
     */
    override fun desc2(): CharSequence? {
        return data.serviceMode.getServiceModeDesc()
    }

    /**
     * Grab, quote, re-quote, cancel-quote and delete-offer also run the IRepairOrder defaults,
     * which ReQuoteAction, CancelQuoteAction and DeleteOfferAction are built around.
     */
    override fun grab(context: IOrderOperationContext) {
        super<IRepairOrder>.grab(context)
    }

    override fun reQuote(context: IOrderOperationContext) {
        super<IRepairOrder>.reQuote(context)
    }

    override fun quote(context: IOrderOperationContext) {
        super<IRepairOrder>.quote(context)
    }

    override fun cancelQuote(context: IOrderOperationContext) {
        super<IRepairOrder>.cancelQuote(context)
    }

    override fun deleteOffer(context: IOrderOperationContext) {
        super<IRepairOrder>.deleteOffer(context)
    }

    /**
     * The price, timing and list-label values below come from the IPartInOfferOrder defaults.
     */
    override fun showPrice(): Int {
        return super<IPartInOfferOrder>.showPrice()
    }

    override fun remainTime(): Long? {
        return super<IPartInOfferOrder>.remainTime()
    }

    override fun showRemainTime(): Boolean {
        return super<IPartInOfferOrder>.showRemainTime()
    }

    /**
     * In-door service is the one display check here that uses the IRepairOrder default.
     */
    override fun inDoorService(): Boolean {
        return super<IRepairOrder>.inDoorService()
    }

    override fun type(): String? {
        return super<IPartInOfferOrder>.type()
    }

    override fun createTime(): String? {
        return super<IPartInOfferOrder>.createTime()
    }

    override fun serviceModule(): String? {
        return super<IPartInOfferOrder>.serviceModule()
    }

    override fun carOwnerInfo(): CarOwnerInfo? {
        return super<IPartInOfferOrder>.carOwnerInfo()
    }

    override fun biddingCountMessageInButtonVisible(): Int {
        return super<IPartInOfferOrder>.biddingCountMessageInButtonVisible()
    }

    override fun binddingCountOrCreateTime(): CharSequence? {
        return super<IPartInOfferOrder>.binddingCountOrCreateTime()
    }

    override fun binddingCountOrCreateTimeVisible(): Int {
        return super<IPartInOfferOrder>.binddingCountOrCreateTimeVisible()
    }

    override fun priceServiceModule(): CharSequence? {
        return super<IPartInOfferOrder>.priceServiceModule()
    }

    override fun price(): String {
        return super<IPartInOfferOrder>.price()
    }

    override fun orderNumber(): String? {
        return super<IPartInOfferOrder>.orderNumber()
    }

    override fun readState(): Int? {
        return super<IPartInOfferOrder>.readState()
    }

    override fun platNum(): CharSequence? {
        return super<IPartInOfferOrder>.platNum()
    }

    override fun appointTime(): String? {
        return super<IPartInOfferOrder>.appointTime()
    }

    override fun orderBidingCountTimePriceMessageVisible(): Int {
        return super<IPartInOfferOrder>.orderBidingCountTimePriceMessageVisible()
    }

    override fun title(): String? {
        return super<IPartInOfferOrder>.title()
    }

    override fun naviDistance(): String? {
        return super<IPartInOfferOrder>.naviDistance()
    }

    override fun orderListServiceModuleLabel(): CharSequence? {
        return super<IPartInOfferOrder>.orderListServiceModuleLabel()
    }

    override fun orderListServiceModuleLabelBackground(): Int {
        return super<IPartInOfferOrder>.orderListServiceModuleLabelBackground()
    }

    override fun desc1(): CharSequence? {
        return super<IPartInOfferOrder>.desc1()
    }

    override fun desc1Icon(): Int? {
        return super<IPartInOfferOrder>.desc1Icon()
    }

    /**
     * The image description for the third line is an empty string, the same as desc3.
     */
    override fun imgDesc3(): String {
        return ""
    }

    override fun stateDesc(): CharSequence? {
        return super<IPartInOfferOrder>.stateDesc()
    }

    /**
     * Interface properties have no backing fields, so these accessors store nothing in this class.
     * Every read and write passes to whatever the IPartInOfferOrder default accessors do.
     */
    override var serviceModule: String
        get() = super<IPartInOfferOrder>.serviceModule
        set(value) {
            super<IPartInOfferOrder>.serviceModule = value
        }
    override var repairTrack: Boolean
        get() = super<IPartInOfferOrder>.repairTrack
        set(value) {
            super<IPartInOfferOrder>.repairTrack = value
        }
    override var refundState: String
        get() = super<IPartInOfferOrder>.refundState
        set(value) {
            super<IPartInOfferOrder>.refundState = value
        }
    override var biddingState: String?
        get() = super<IPartInOfferOrder>.biddingState
        set(value) { super<IPartInOfferOrder>.biddingState = value }
    override var orderState: String?
        get() = super<IPartInOfferOrder>.orderState
        set(value) { super<IPartInOfferOrder>.orderState = value }
    override var orderNum: String?
        get() = super<IPartInOfferOrder>.orderNum
        set(value) { super<IPartInOfferOrder>.orderNum = value }
    /**
     * actions and actionsNormal branch on this value. reSetState writes data.offerState directly
     * instead of going through this setter.
     */
    override var offerState: String?
        get() = super<IPartInOfferOrder>.offerState
        set(value) { super<IPartInOfferOrder>.offerState = value }
    override var offerId: String?
        get() = super<IPartInOfferOrder>.offerId
        set(value) { super<IPartInOfferOrder>.offerId = value }
    override var gpsAddress: String?
        get() = super<IPartInOfferOrder>.gpsAddress
        set(value) { super<IPartInOfferOrder>.gpsAddress = value }
    override var gps: String?
        get() = super<IPartInOfferOrder>.gps
        set(value) { super<IPartInOfferOrder>.gps = value }
    override var serviceType: String?
        get() = super<IPartInOfferOrder>.serviceType
        set(value) { super<IPartInOfferOrder>.serviceType = value }
    /**
     * desc2 and desc2Icon read data.serviceMode directly, not this property.
     */
    override var serviceMode: String?
        get() = super<IPartInOfferOrder>.serviceMode
        set(value) { super<IPartInOfferOrder>.serviceMode = value }
    override var price: String?
        get() = super<IPartInOfferOrder>.price
        set(value) { super<IPartInOfferOrder>.price = value }
    override var carOwnerInfo: CarOwnerInfo?
        get() = super<IPartInOfferOrder>.carOwnerInfo
        set(value) { super<IPartInOfferOrder>.carOwnerInfo = value }
    override var discountServiceType: Int?
        get() = super<IPartInOfferOrder>.discountServiceType
        set(value) { super<IPartInOfferOrder>.discountServiceType = value }
    /**
     * This is text-valued, unlike the Boolean allowContact() function, which is answered by
     * IRepairOrder.
     */
    override var allowContact: String?
        get() = super<IPartInOfferOrder>.allowContact
        set(value) { super<IPartInOfferOrder>.allowContact = value }
    override var offerStateDescription: String?
        get() = super<IPartInOfferOrder>.offerStateDescription
        set(value) { super<IPartInOfferOrder>.offerStateDescription = value }
    override var biddingNumber: String?
        get() = super<IPartInOfferOrder>.biddingNumber
        set(value) { super<IPartInOfferOrder>.biddingNumber = value }
    /**
     * The cancel state is passed through like the others, but reSetState records cancellation in
     * offerState, not here.
     */
    override var cancelState: String?
        get() = super<IPartInOfferOrder>.cancelState
        set(value) { super<IPartInOfferOrder>.cancelState = value }
}
