/*
 * Wraps a BiddingData record so an insurance bid can act both as an insurance order and as a
 * bidding-list item. Card text and icons are read straight from data, and each icon is picked from
 * one of two drawable sets by isPlat(). The other members forward explicitly with super<...>,
 * which names the parent whose default runs. Actions go to IInsuranceOrder, and list display goes
 * to IOrderBiddingData, except inDoorService. Because data is a var, replacing it changes what
 * every data-based getter returns on its next call.
 */
package com.belvevia.formaintenance.v4.insurance

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.IOrderBiddingData
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.jallalor.arch.common.extension.safeValue

/**
 * Besides data, the only state is timeDiff. All other results are computed from data each time
 * they are called.
 */
class InsuranceOrderBiddingData(override var data: BiddingData) : IInsuranceOrder,
    IOrderBiddingData {

    /**
     * The body is empty, so the state argument is ignored and this object keeps no record of a
     * state change.
     */
    override fun reSetState(state: Int) {

    }

    /**
     * Example: a city of Hangzhou produces the card line 行驶城市: Hangzhou.
     */
    override fun desc2(): CharSequence = "行驶城市: ${data.city.safeValue()}"

    override fun desc2Icon(): Int? {
       // A true isPlat() selects the ims_ drawable. tittleIcon and typeIcon use the same check to
       // choose between the ims_ and v4_ sets.
       return if (isPlat()) {
            R.drawable.ims_v4_icon_insurance_city
        } else {
            R.drawable.v4_icon_insurance_city
        }
    }

    /**
     * Both the text and the image of the third card line come from the bidding item: its name
     * here, and its image in imgDesc3.
     */
    override fun desc3(): CharSequence = data.biddingItem?.name.safeValue()

    override fun imgDesc3(): String? = data.biddingItem?.image.safeValue()

    override fun tittleIcon(): Int? {
      return   if(isPlat())
            R.drawable.ims_v4_icon_insurance
        else
            R.drawable.v4_icon_insurance
    }

    /**
     * Maps the item type to a code: 新车 gives "20", 续保 gives "10", and any other value gives an
     * empty string.
     */
    override fun insuranceType(): String = when (data.biddingItem.type) {
        "新车" -> "20"
        "续保" -> "10"
        else -> ""
    }

    override fun typeIcon(): Int? = if(isPlat()){
        R.drawable.ims_v4_ic_plate
    }else{
        R.drawable.v4_ic_plate
    }

    /**
     * This starts as null, and nothing in this class writes it, so it stays null until outside
     * code assigns it.
     */
    override var timeDiff: Long? = null

    /**
     * From here through upLoadPolicyFile, each action runs IInsuranceOrder's version. That version
     * holds this type's quote, re-quote and policy-file screens.
     */
    override fun statement(context: IOrderOperationContext) {
        super<IInsuranceOrder>.statement(context)
    }

    override fun orderDetails(context: IOrderOperationContext) {
        super<IInsuranceOrder>.orderDetails(context)
    }

    override fun refundDetail(context: IOrderOperationContext) {
        super<IInsuranceOrder>.refundDetail(context)
    }

    override fun repairTract(context: IOrderOperationContext) {
        super<IInsuranceOrder>.repairTract(context)
    }

    override fun navi(context: IOrderOperationContext) {
        super<IInsuranceOrder>.navi(context)
    }

    override fun biddingDetails(context: IOrderOperationContext) {
        super<IInsuranceOrder>.biddingDetails(context)
    }

    override fun contact(context: IOrderOperationContext) {
        super<IInsuranceOrder>.contact(context)
    }

    override fun evaluation(context: IOrderOperationContext) {
        super<IInsuranceOrder>.evaluation(context)
    }

    override fun deleteOrder(context: IOrderOperationContext) {
        super<IInsuranceOrder>.deleteOrder(context)
    }

    override fun deleteOffer(context: IOrderOperationContext) {
        super<IInsuranceOrder>.deleteOffer(context)
    }

    override fun cancleOrder(context: IOrderOperationContext) {
        super<IInsuranceOrder>.cancleOrder(context)
    }

    override fun cancelQuote(context: IOrderOperationContext) {
        super<IInsuranceOrder>.cancelQuote(context)
    }

    override fun allowContact(): Boolean {
        return super<IInsuranceOrder>.allowContact()
    }

    override fun offerDetails(context: IOrderOperationContext) {
        super<IInsuranceOrder>.offerDetails(context)
    }

    /**
     * Forwarding keeps IInsuranceOrder's empty grab body, so grabbing an item of this type does
     * nothing.
     */
    override fun grab(context: IOrderOperationContext) {
        super<IInsuranceOrder>.grab(context)
    }

    /**
     * The quote screen opens with ACTION_CODE_PUSH and no offer id, using the order's
     * biddingNumber property.
     */
    override fun quote(context: IOrderOperationContext) {
        super<IInsuranceOrder>.quote(context)
    }

    /**
     * The re-quote screen opens with ACTION_CODE_EDIT and also passes the existing offerId.
     */
    override fun reQuote(context: IOrderOperationContext) {
        super<IInsuranceOrder>.reQuote(context)
    }

    /**
     * The policy fragment is opened with false. The two upload actions below both pass true.
     */
    override fun lookPolicyFile(context: IOrderOperationContext) {
        super<IInsuranceOrder>.lookPolicyFile(context)
    }

    /**
     * 重新上传保单
     */
    override fun reUpLoadPolicyFile(context: IOrderOperationContext) {
        super<IInsuranceOrder>.reUpLoadPolicyFile(context)
    }

    override fun upLoadPolicyFile(context: IOrderOperationContext) {
        super<IInsuranceOrder>.upLoadPolicyFile(context)
    }

    /**
     * From here on, display and action-list queries use IOrderBiddingData's defaults, with
     * inDoorService as the single exception.
     */
    override fun actions(): List<IOrderAction> {
        return super<IOrderBiddingData>.actions()
    }

    override fun actionsNormal(): List<IOrderAction> {
        return super<IOrderBiddingData>.actionsNormal()
    }

    override fun biddingCountMessageInButtonVisible(): Int {
        return super<IOrderBiddingData>.biddingCountMessageInButtonVisible()
    }

    override fun biddingNumber(): CharSequence? {
        return super<IOrderBiddingData>.biddingNumber()
    }

    override fun binddingCountOrCreateTime(): CharSequence {
        return super<IOrderBiddingData>.binddingCountOrCreateTime()
    }

    override fun binddingCountOrCreateTimeVisible(): Int {
        return super<IOrderBiddingData>.binddingCountOrCreateTimeVisible()
    }

    /**
     * This is the only query that IInsuranceOrder answers instead of IOrderBiddingData.
     */
    override fun inDoorService(): Boolean {
        return super<IInsuranceOrder>.inDoorService()
    }

    override fun appointTime(): String? {
        return super<IOrderBiddingData>.appointTime()
    }

    override fun createTime(): String {
        return super<IOrderBiddingData>.createTime()
    }

    override fun naviDistance(): String? {
        return super<IOrderBiddingData>.naviDistance()
    }

    override fun orderBidingCountTimePriceMessageVisible(): Int {
        return super<IOrderBiddingData>.orderBidingCountTimePriceMessageVisible()
    }

    override fun orderListServiceModuleLabel(): CharSequence {
        return super<IOrderBiddingData>.orderListServiceModuleLabel()
    }

    override fun orderListServiceModuleLabelBackground(): Int {
        return super<IOrderBiddingData>.orderListServiceModuleLabelBackground()
    }

    override fun orderNumber(): String? {
        return super<IOrderBiddingData>.orderNumber()
    }

    override fun platNum(): CharSequence {
        return super<IOrderBiddingData>.platNum()
    }

    override fun price(): CharSequence? {
        return super<IOrderBiddingData>.price()
    }

    override fun priceServiceModule(): CharSequence {
        return super<IOrderBiddingData>.priceServiceModule()
    }

    override fun serviceModule(): String? {
        return super<IOrderBiddingData>.serviceModule()
    }

    override fun showPrice(): Int {
        return super<IOrderBiddingData>.showPrice()
    }

    override fun showRemainTime(): Boolean {
        return super<IOrderBiddingData>.showRemainTime()
    }

    override fun stateDesc(): CharSequence {
        return super<IOrderBiddingData>.stateDesc()
    }

    /**
     * The title text comes from IOrderBiddingData, while its icon is set in this class by
     * tittleIcon.
     */
    override fun title(): CharSequence {
        return super<IOrderBiddingData>.title()
    }

}
