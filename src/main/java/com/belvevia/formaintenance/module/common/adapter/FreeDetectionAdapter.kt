/*
 * Binds FreeDetection orders to rows of a recycler list. The adapter builds one ViewHolder per
 * row, and setData fills that row's text views from the order and wires its buttons to the
 * adapter's three nullable callbacks. The host can replace these callbacks after construction. The
 * contact icon, contact text and neutral button appear only when the order allows contact. The
 * positive button's label, icon and handler are picked by the order state.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.FreeDetection
import com.jallalor.arch.common.extension.secretPhoneNum
import com.jallalor.arch.common.extension.secretPlateNum
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.framework.string.call
import com.jallalor.framework.string.compareDate
import com.jallalor.framework.string.currentDate
import com.jallalor.framework.string.day
import com.jallalor.framework.string.hour
import com.jallalor.framework.string.min
import com.jallalor.framework.string.toDate
import com.jallalor.framework.widget.drawableLeft

class FreeDetectionAdapter(context: Context) : RecyclerArrayAdapter<FreeDetection>(context) {

    /**
     * viewType is ignored, so every row is built from the same item layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<FreeDetection> {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup?) : BaseViewHolder<FreeDetection>(parent, R.layout.freedetection_recycler_item_appointment_list) {
        /**
         * When data is null, only the base class sees it and the row's views keep whatever they
         * showed before.
         */
        override fun setData(data: FreeDetection?) {
            super.setData(data)
            data?.also {
                // The plate and phone number are shown through the masking extensions, while the
                // order number, time and vehicle are shown as given.
                itemView.findViewById<TextView>(R.id.tvOrderNum).text = "订单编号:${it.order_num}"
                itemView.findViewById<TextView>(R.id.tvOrderTime).text = it.time.toString()
                itemView.findViewById<TextView>(R.id.tvPlate).text = it.plate_sn.secretPlateNum().toString()
                itemView.findViewById<TextView>(R.id.tvVehicle).text = it.vehicle_info.toString()
                if (it.isAllowContact()) {
                    // Recycled rows may have hidden these views for an earlier item, so this
                    // branch sets them visible again rather than relying on the layout default.
                    itemView.findViewById<ImageView>(R.id.ivTel).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvTel).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvTel).text = "允许联系: ${it.tel.secretPhoneNum()}"
                    itemView.findViewById<Button>(R.id.btBidNeutral).visibility = View.VISIBLE
                    // The listener is set again on every bind, so a recycled row reports the item
                    // it currently shows.
                    itemView.findViewById<Button>(R.id.btBidNeutral).setOnClickListener {
                        // If the host sets onCall to null, the click does nothing.
                        onCall?.invoke(data)
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.ivTel).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvTel).visibility = View.GONE
                    itemView.findViewById<Button>(R.id.btBidNeutral).visibility = View.GONE
                }
                itemView.findViewById<TextView>(R.id.tvAppointmentTime).text = "预约时间: ${it.appointment_time}"

                // Negative parts of the remaining time are shown as 0
                val timeDiff = it.appointment_time.toDate("yyyy-MM-dd HH:mm").compareDate(currentDate())
                // Day, hour and minute are each clamped on their own. For example, parts of 1, -2
                // and 30 display as 1天0小时30分.
                itemView.findViewById<TextView>(R.id.tvRemainingTime).text = "剩余时间: ${if (timeDiff.day() > 0) timeDiff.day() else 0}天${if (timeDiff.hour() > 0) timeDiff.hour() else 0}小时${if (timeDiff.min() > 0) timeDiff.min() else 0}分"

                itemView.findViewById<TextView>(R.id.tvDescribe).text = "描述: ${it.description}"
                // The order state decides which action the positive button offers
                when (it.state) {
                    -5 -> {
                        // State -5 turns the positive button into a quote action that goes to
                        // onBidding.
                        itemView.findViewById<Button>(R.id.btBidPositive).text = "立即报价"
                        itemView.findViewById<Button>(R.id.btBidPositive).drawableLeft(R.drawable.freedetection_bid_price)
                        itemView.findViewById<Button>(R.id.btBidPositive).setOnClickListener {
                            onBidding?.invoke(data)
                        }
                    }

                    -6 -> {
                        // State -6 turns it into a check-done action that goes to onCheckDone.
                        itemView.findViewById<Button>(R.id.btBidPositive).text = "检测完成"
                        itemView.findViewById<Button>(R.id.btBidPositive).drawableLeft(R.drawable.freedetection_check_done)
                        itemView.findViewById<Button>(R.id.btBidPositive).setOnClickListener {
                            onCheckDone?.invoke(data)
                        }
                    }
                }
            }

        }
    }

    // By default, dials the customer's phone number
    var onCall: ((FreeDetection) -> Unit)? = {
        it.tel.call(context)
    }
    /**
     * This is null until the host assigns it, so quote clicks do nothing before then.
     */
    var onBidding: ((FreeDetection) -> Unit)? = null
    /**
     * Like onBidding, this starts as null and check-done clicks are ignored until it is assigned.
     */
    var onCheckDone: ((FreeDetection) -> Unit)? = null
}
