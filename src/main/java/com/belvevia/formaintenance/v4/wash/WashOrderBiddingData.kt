/*
 * Wraps a BiddingData as a wash order by combining IOrderBiddingData, which supplies display
 * defaults, with IWashOrder, which supplies order actions. Where both interfaces could provide a
 * member, super<...> names the one that runs. Most display members return fixed icons or labels.
 * The title icon depends on isPlat(), and desc3 is read from the wrapped data.
 */
package com.belvevia.formaintenance.v4.wash

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.bid.order.IOrderBiddingData
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.jallalor.arch.common.extension.safeValue

class WashOrderBiddingData(
    override var data: BiddingData
) : IOrderBiddingData, IWashOrder {

    override fun reSetState(state: Int) {

    }

    override fun platNum(): CharSequence {
        return super.platNum()
    }
    override fun serviceModule(): String? {
        // Uses IOrderBiddingData's serviceModule, not IWashOrder's.
        return super<IOrderBiddingData>.serviceModule()
    }
    /**
     * Held per instance and starts as null.
     */
    override var timeDiff: Long? = null
    override fun inDoorService(): Boolean {
        // Indoor-service status comes from IWashOrder's implementation.
        return super<IWashOrder>.inDoorService()
    }
    override fun grab(context: IOrderOperationContext) {
        super<IWashOrder>.grab(context)
    }
    override fun reQuote(context: IOrderOperationContext) {
        // Delegates to IWashOrder, which opens the offer-price screen with the bidding number.
        super<IWashOrder>.reQuote(context)
    }
    override fun quote(context: IOrderOperationContext) {
        super<IWashOrder>.quote(context)
    }
    override fun upLoadPolicyFile(context: IOrderOperationContext) {
        // Goes through IWashOrder's shared policy fragment, called with true.
        super<IWashOrder>.upLoadPolicyFile(context)
    }
    override fun lookPolicyFile(context: IOrderOperationContext) {
        // Same fragment as the upload action, but called with false.
        super<IWashOrder>.lookPolicyFile(context)
    }
    override fun allowContact(): Boolean {
        return super<IWashOrder>.allowContact()
    }
    override fun binddingCountOrCreateTime(): CharSequence {
        return super.binddingCountOrCreateTime()
    }
    override fun binddingCountOrCreateTimeVisible(): Int {
        return super.binddingCountOrCreateTimeVisible()
    }
    override fun createTime(): String {
        return super.createTime()
    }
    override fun orderListServiceModuleLabel(): CharSequence {
        return super.orderListServiceModuleLabel()
    }
    override fun orderListServiceModuleLabelBackground(): Int {
        return super.orderListServiceModuleLabelBackground()
    }
    override fun orderBidingCountTimePriceMessageVisible(): Int {
        return super.orderBidingCountTimePriceMessageVisible()
    }

    override fun title(): CharSequence {
        return super.title()
    }

    override fun appointTime(): String? {
        return super.appointTime()
    }

    override fun insuranceType(): CharSequence {
        // Wash orders show empty text for the insurance type.
        return ""
    }

    override fun tittleIcon(): Int? {
        // When isPlat() is true, the title uses ims_v4_ic_repair; otherwise it uses v4_ic_repair,
        // the same icon typeIcon always returns.
        return if (isPlat()) R.drawable.ims_v4_ic_repair else R.drawable.v4_ic_repair
    }

    override fun typeIcon(): Int? {
        return R.drawable.v4_ic_repair
    }

    override fun desc2Icon(): Int? {
        return R.drawable.v4_ic_shop_service
    }

    override fun desc2(): CharSequence {
        // A fixed label, shown alongside the shop-service icon from desc2Icon.
        return "上门服务"
    }

    /**
     * 服务项目名称
     */
    override fun desc3(): CharSequence {
        // If biddingItem or its name is null, the chain yields null before safeValue is applied.
        return data.biddingItem?.name.safeValue()
    }

    override fun imgDesc3(): String {
        // No image is supplied for desc3.
        return ""
    }

}
