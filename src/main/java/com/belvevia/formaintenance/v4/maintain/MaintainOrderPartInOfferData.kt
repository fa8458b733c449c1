/*
 * Adapts a BiddingData record into a maintenance order for the quoting list, supplying its icons,
 * description text and the action buttons the list shows. Each icon is picked from one of two
 * drawable sets, depending on isPlat(). The buttons depend on the offer state and the service
 * mode. The reSetState method is the only member here that changes the wrapped data.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.v4.base.constant.OfferState
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.getServiceModeDesc
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.bid.order.CancelQuoteAction
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOfferAction
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.IPartInOfferOrder
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.OrderDetailsAction
import com.belvevia.formaintenance.v4.bid.order.ReQuoteAction
import com.belvevia.formaintenance.v4.bid.order.isHomeDelivery
import com.jallalor.arch.common.extension.safeInt

internal class MaintainOrderPartInOfferData(override var data: BiddingData) : IMaintainOrder, IPartInOfferOrder {

    override var timeDiff: Long? = null   //时间差

    /**
     * Only the cancel state is written back into data.offerState, stored as its decimal string;
     * any other state leaves the data unchanged.
     */
    override fun reSetState(state: Int) {
        if (state == Integer.parseInt(OfferState.Cancel.value)) {
            data.offerState = state.toString()
        }
    }

    override fun insuranceType(): CharSequence? {
        return ""
    }

    override fun tittleIcon(): Int? {
        // Each icon method returns the ims_ drawable when isPlat() is true and the plain v4_
        // drawable otherwise.
        return if (isPlat()) R.drawable.ims_v4_icon_maintain else R.drawable.v4_icon_maintain
    }

    override fun typeIcon(): Int? {
        return if (isPlat()) R.drawable.ims_v4_ic_plate else R.drawable.v4_ic_plate
    }

    override fun desc2(): CharSequence? {
        return data.serviceMode.getServiceModeDesc()
    }


    /**
     * Modes other than shop service and home delivery return null, so no icon is given for them.
     */
    override fun desc2Icon(): Int? {
        return when (data.serviceMode) {
            ServiceMode.ShopService.value -> if (isPlat()) R.drawable.ims_v4_ic_shop_service else R.drawable.v4_ic_shop_service
            ServiceMode.HomeDelivery.value -> if (isPlat()) R.drawable.ims_v4_ic_home_delivery else R.drawable.v4_ic_home_delivery
            else -> null
        }
    }

    override fun desc3(): String? {
        return ""
    }

    override fun imgDesc3(): String? {
        return ""
    }

    /**
     * Order details always comes first. Contact and navigation are then appended independently, so
     * the list holds one to three actions.
     */
    override fun actionsNormal(): List<IOrderAction> {
        return mutableListOf<IOrderAction>().apply {
            add(OrderDetailsAction(this@MaintainOrderPartInOfferData))

            // Compares the states as integers rather than strings, so every state numbered at or
            // above Deal gets a contact action.
            if (offerState.safeInt() >= OfferState.Deal.value.safeInt())
                add(ContactAction(this@MaintainOrderPartInOfferData))

            if (this@MaintainOrderPartInOfferData.isHomeDelivery())
                add(NaviOrderAction(this@MaintainOrderPartInOfferData))
        }
    }

    /**
     * States not matched here, including WaitPay, produce an empty list. For example,
     * WaitingChoice yields ReQuote then CancelQuote.
     */
    override fun actions(): List<IOrderAction> {
        return mutableListOf<IOrderAction>().apply {
            when {
                offerState == OfferState.WaitingChoice.value -> {
                    add(ReQuoteAction(this@MaintainOrderPartInOfferData))
                    add(CancelQuoteAction(this@MaintainOrderPartInOfferData))
                }
                offerState == OfferState.WaitingSure.value -> {
                    add(CancelQuoteAction(this@MaintainOrderPartInOfferData))
                }
                offerState == OfferState.WaitPay.value -> {//待支付：无操作
                }
                offerState == OfferState.Robbed.value -> {
                    add(DeleteOfferAction(this@MaintainOrderPartInOfferData))
                }
                offerState == OfferState.Invalid.value -> {
                    add(DeleteOfferAction(this@MaintainOrderPartInOfferData))
                }
            }

            // The last action gets the orange text and yellow background, so in the WaitingChoice
            // case CancelQuote is highlighted; the size check avoids indexing an empty list.
            if (size > 0){
                get(size - 1).setTextColor(R.color.qd_companyOrange)
                get(size - 1).setBackground(R.drawable.qd_circle_edt_yellow)
            }
        }
    }

}
