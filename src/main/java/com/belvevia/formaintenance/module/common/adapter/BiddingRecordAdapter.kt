/*
 * Binds RepairOrder records into rows of a bid list. Each row gets its order number, bid time,
 * price, plate, vehicle and description, and the order's state, allow_contact and repair_mode
 * values decide which buttons and labels are shown. Button taps go to four callbacks.
 * onBiddingDetails and onReBidding start null and do nothing until a caller assigns them, while
 * onCall and onNavi have defaults built from the constructor's context and activity and can be
 * replaced. Listeners read these adapter properties when tapped, so reassigning a callback after
 * rows are bound still takes effect.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.safeDouble
import com.belvevia.formaintenance.util.AMapUtil
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.gpsLat
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.gpsLng
import com.belvevia.formaintenance.view.SelectNavPopupWindow2
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.framework.string.call
import com.jallalor.framework.widget.drawableLeft

/**
 * The activity is used only by the onNavi default, which needs its window to anchor the popup;
 * context goes to the base adapter and the onCall default.
 */
class BiddingRecordAdapter(context: Context, activity: Activity) :
    RecyclerArrayAdapter<RepairOrder>(context) {

    var onBiddingDetails: ((RepairOrder) -> Unit)? = null

    var onReBidding: ((RepairOrder) -> Unit)? = null

    /**
     * The default hands the number to the call extension with the adapter's context; rows pass an
     * empty string when the order has no tel.
     */
    var onCall: (String) -> Unit = {
        it.call(context)
    }

    /**
     * The default turns both coordinates into strings for SelectNavPopupWindow2 and shows it at
     * the bottom centre of the activity's decor view; it ignores the address argument.
     */
    var onNavi: (Double, Double, String) -> Unit = { gpsLat, gpsLon, address ->
        SelectNavPopupWindow2(
            activity, context, gpsLat.toString(), gpsLon.toString()
        )
            .showAtLocation(activity.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    /**
     * viewType is ignored, so every row uses the same holder and layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<RepairOrder> {
        return ViewHolder(parent)
    }

    /**
     * Holders are reused, so each branch below sets visibility both ways: a row rebound after
     * showing a state-0 order must hide the re-bid button again.
     */
    inner class ViewHolder(parent: ViewGroup?) :
        BaseViewHolder<RepairOrder>(parent, R.layout.bidding_recycle_item_record) {
        override fun setData(data: RepairOrder?) {
            super.setData(data)
            // A null order leaves the row showing whatever this holder displayed last.
            data?.apply {

                // Inside apply, this is the RepairOrder, so the holder is named explicitly; the
                // later bare itemView calls resolve to the same holder view.
                this@ViewHolder.itemView.findViewById<TextView>(R.id.tvOrderNum)
                    .text = "订单编号:${this.order_num}"

                itemView.findViewById<TextView>(R.id.tvOrderTime).text = this.bid_time
                // Only states 0, 4, 5 and 7 set the state label; any other state clears the label
                // and hides the re-bid button.
                when (this.state) {
                    0 -> {//竞价中--等待确认
                        itemView.findViewById<TextView>(R.id.tvOrderState).text = "等待确认"
                        itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.VISIBLE
                        itemView.findViewById<Button>(R.id.btBidPositive).text = "重新报价"
                        itemView.findViewById<Button>(R.id.btBidPositive)
                            .drawableLeft(R.drawable.freedetection_requotation)

                        // The listener keeps the order captured at this bind and reads onReBidding
                        // only when tapped, so a null callback makes the tap do nothing.
                        itemView.findViewById<Button>(R.id.btBidPositive).setOnClickListener {
                            onReBidding?.invoke(this)
                        }
                    }
                    4 -> {
                        itemView.findViewById<TextView>(R.id.tvOrderState).text = "竞价超时"
                        itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.GONE
                    }
                    5 -> {
                        itemView.findViewById<TextView>(R.id.tvOrderState).text = "取消竞价"
                        itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.GONE
                    }
                    7 -> {
                        itemView.findViewById<TextView>(R.id.tvOrderState).text = "已被抢单"
                        itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.GONE
                    }
                    else -> {
                        itemView.findViewById<TextView>(R.id.tvOrderState).text = ""
                        itemView.findViewById<Button>(R.id.btBidPositive).visibility = View.GONE
                    }
                }
                itemView.findViewById<TextView>(R.id.tvPrice).text = "¥${this.price}"
                itemView.findViewById<TextView>(R.id.tvPlate).text = this.plate_sn

                itemView.findViewById<TextView>(R.id.tvVehicle).text = this.vehicle_info

                // Any value other than 0 counts as allowing contact and shows the phone row with
                // the call button wired to onCall.
                when (this.allow_contact) {
                    0 -> {
                        itemView.findViewById<Button>(R.id.btBidNeutral).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.ivTel).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tvTel).visibility = View.GONE
                    }
                    else -> {
                        itemView.findViewById<Button>(R.id.btBidNeutral).visibility = View.VISIBLE
                        itemView.findViewById<Button>(R.id.btBidNeutral).setOnClickListener {
                            onCall.invoke(this.tel ?: "")
                        }
                        itemView.findViewById<ImageView>(R.id.ivTel).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvTel).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvTel).text = this.tel
                    }
                }

                // Only repair_mode 1 shows navigation, distance and the on-door address; gpsLat
                // and gpsLng here are the imported RepairOrder extension properties, read from the
                // bound order.
                when (this.repair_mode) {
                    1 -> {
                        itemView.findViewById<Button>(R.id.btBidNegative).visibility = View.VISIBLE
                        itemView.findViewById<Button>(R.id.btBidNegative).setOnClickListener {
                            onNavi.invoke(gpsLat, gpsLng, this.address ?: "")
                        }
                        itemView.findViewById<TextView>(R.id.tvDistance).visibility = View.VISIBLE
                        // Distance runs from the position stored in repository to the order's
                        // coordinates, and the result is rounded to one decimal with KM appended,
                        // so 3.26 shows as 3.3KM.
                        itemView.findViewById<TextView>(R.id.tvDistance).text =
                            String.format(
                                "%.1fKM",
                                AMapUtil.calculateLineDistance(
                                    repository.gpsLat.safeDouble(),
                                    repository.gpsLng.safeDouble(),
                                    gpsLat,
                                    gpsLng
                                )
                            )


                        itemView.findViewById<ImageView>(R.id.ivOnDoor).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvOnDoor).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvOnDoor).text =
                            String.format("上门服务:%s", this.address)
                    }
                    else -> {
                        // A navigation listener from an earlier bind stays attached, but the
                        // hidden button cannot be tapped.
                        itemView.findViewById<Button>(R.id.btBidNegative).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tvDistance).visibility = View.GONE


                        itemView.findViewById<ImageView>(R.id.ivOnDoor).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tvOnDoor).visibility = View.GONE
                    }
                }

                // String.format writes a null description as the text null.
                itemView.findViewById<TextView>(R.id.tvDescribe).text =
                    String.format("描述:%s", this.description)



                // This is set on every bind, so the tap always refers to the order now shown.
                itemView.findViewById<TextView>(R.id.tvBiddingDetails).setOnClickListener {
                    onBiddingDetails?.invoke(this)
                }
            }
        }

    }
}
