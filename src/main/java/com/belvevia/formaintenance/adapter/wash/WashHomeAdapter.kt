/*
 * Binds wash-service card rows: the name, the creation date formatted by TimeUtils style 5, and
 * the original, member and VIP prices, each prefixed with ¥. Helpers on WashCardsBean set the VIP
 * price colour, the off-shelf marker, the shelf button state and the vehicle-size view. Four
 * nullable callbacks, assigned by the owner, receive the bound item when the edit, shelf, delete
 * or whole-row areas are tapped. Each tap goes through setThrottleOnClickListener.
 */
package com.belvevia.formaintenance.adapter.wash

import android.view.View
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.model.WashCardsBean
import com.belvevia.formaintenance.model.isOnShelf
import com.belvevia.formaintenance.model.isSmallCarVehicle
import com.belvevia.formaintenance.model.vipColor
import com.belvevia.formaintenance.model.vipPriceDesc
import com.belvevia.formaintenance.model.washShelfButtonState
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.widget.wash.WashCarVehicle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class WashHomeAdapter(datas: MutableList<WashCardsBean>) :
    BaseQuickAdapter<WashCardsBean, BaseViewHolder>(R.layout.item_wash_service_home, datas) {
    /**
     * The callbacks are read when a click happens, not when a row is bound, so they can be
     * assigned after the adapter is attached. A null callback makes its click do nothing.
     */
    var edt: ((WashCardsBean) -> Unit)? = null
    var delete: ((WashCardsBean) -> Unit)? = null
    var upShelf: ((WashCardsBean) -> Unit)? = null
    var detail: ((WashCardsBean) -> Unit)? = null
    override fun convert(helper: BaseViewHolder, item: WashCardsBean) {
        helper.setText(R.id.tvName, item.name)
            .setText(
                R.id.tvTime,
                StringBuilder("创建日期:").append(TimeUtils.longToTime(item.createTime, 5)).toString()
            )
            .setText(R.id.tvOriginalPriceValue, StringBuilder("¥").append(item.originalPrice))
            .setText(R.id.tvMemberPriceValue, StringBuilder("¥").append(item.price))
            .setText(R.id.tvVIPPriceValue, StringBuilder("¥").append(item.vipPriceDesc()))

        helper.setTextColor(R.id.tvVIPPriceValue, item.vipColor(context))
        // The off-shelf marker is shown exactly when isOnShelf returns false.
        helper.setVisible(R.id.imgOffShelf, !item.isOnShelf())
        helper.getView<TextView>(R.id.tvShelf).washShelfButtonState(item)
        helper.getView<WashCarVehicle>(R.id.washCarVehicle).isSmallCar(item.isSmallCarVehicle())

        // Listeners are set again on every bind so each lambda captures the item of this bind
        // rather than one from an earlier use of a recycled holder.
        helper.getView<View>(R.id.layoutEdt).setThrottleOnClickListener {
            edt?.invoke(item)
        }

        // The shelf button's text and look come from washShelfButtonState above, but every tap on
        // it goes to upShelf.
        helper.getView<View>(R.id.layoutUpShelf).setThrottleOnClickListener {
            upShelf?.invoke(item)
        }
        helper.getView<View>(R.id.layoutDelete).setThrottleOnClickListener {
            delete?.invoke(item)
        }
        helper.getView<View>(R.id.itemMain).setThrottleOnClickListener {
            detail?.invoke(item)
        }
    }

}
