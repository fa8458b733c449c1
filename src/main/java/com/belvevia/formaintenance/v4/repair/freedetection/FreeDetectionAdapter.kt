/*
 * Binds BusinessReservation records into list rows for a RecyclerArrayAdapter: the adapter builds
 * one kind of ViewHolder, and its setData fills text fields, masks plate and phone numbers, shows
 * a clamped remaining-time countdown and chooses action buttons by the record's state. The host
 * sets the three callback properties, and row buttons read them only when clicked, so assigning
 * them after rows are bound still takes effect. Every bind sets each view's visibility again
 * because recycled holders keep whatever the previous record left.
 */
package com.belvevia.formaintenance.v4.repair.freedetection

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.module.common.kt.toDate
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessReservation
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.stateColor
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.stateDesc
import com.jallalor.arch.common.extension.secretPhoneNum
import com.jallalor.arch.common.extension.secretPlateNum
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.arch.common.extension.call
import com.jallalor.framework.string.compareDate
import com.jallalor.framework.string.currentDate
import com.jallalor.framework.string.day
import com.jallalor.framework.string.hour
import com.jallalor.framework.string.min
import com.jallalor.framework.widget.drawableLeft

import java.util.Date

class FreeDetectionAdapter(context: Context):RecyclerArrayAdapter<BusinessReservation>(context){

    /**
     * Called by the quote button shown for states 1, 2 and 11; null makes that button do nothing.
     */
    var onQuote : ((bean : BusinessReservation) -> Unit)? = null
    /**
     * Called by the button shown for state 0; null makes that button do nothing.
     */
    var onCheckDone : ((bean : BusinessReservation) -> Unit)? = null
    /**
     * Defaults to running the call extension on the number with the adapter's context; assigning
     * null disables calling without hiding the button.
     */
    var onCall : ((telStr: String) -> Unit)? = {it.call(context)}

    /**
     * Every viewType gets the same ViewHolder, so all rows share one layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int)
            = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup?) : BaseViewHolder<BusinessReservation>(parent, R.layout.freedetection_recycler_item_appointment_list) {
        override fun setData(data: BusinessReservation?) {
            super.setData(data)
            // A null record returns after super.setData and leaves the recycled row showing the
            // previous record's contents.
            data ?: return
            if (!TextUtils.isEmpty(data?.orderNumber)) {
                itemView.findViewById<TextView>(R.id.tvOrderNum).text = "订单编号:" + data?.orderNumber
                itemView.findViewById<TextView>(R.id.tvOrderNum).visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the order-number row's space, so the layout
                // does not shift between rows.
                itemView.findViewById<TextView>(R.id.tvOrderNum).visibility = View.INVISIBLE
            }
            itemView.findViewById<TextView>(R.id.tvOrderTime).text = data.createTime?.toDate()?.toString() ?: ""
            itemView.findViewById<TextView>(R.id.tvPlate).text = data.vehicleOwner?.plateNum.secretPlateNum().toString()
            itemView.findViewById<TextView>(R.id.tvVehicle).text = data.vehicleOwner?.vehicle?.safeValue().toString()
            itemView.findViewById<TextView>(R.id.tvState).text = data.stateDesc()
            itemView.findViewById<TextView>(R.id.tvState).setTextColor(data.stateColor())

            // Only the exact string "1" shows the contact views; null or any other value takes the
            // else branch and hides them.
            when (data.vehicleOwner?.allowContact) {
                "1" -> {
                    itemView.findViewById<ImageView>(R.id.ivTel).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvTel).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvTel).text = "允许联系: ${data.vehicleOwner?.tel.secretPhoneNum()?: ""}"
                    itemView.findViewById<Button>(R.id.btBidNeutral).visibility = View.VISIBLE
                    itemView.findViewById<Button>(R.id.btBidNeutral).setOnClickListener {
                        // Passes an empty string when tel is null, so the callback always receives
                        // a non-null value.
                        onCall?.invoke(data.vehicleOwner?.tel?: "")
                    }
                }
                else -> {
                    itemView.findViewById<ImageView>(R.id.ivTel).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvTel).visibility = View.GONE
                    itemView.findViewById<Button>(R.id.btBidNeutral).visibility = View.GONE
                }
            }

            itemView.findViewById<TextView>(R.id.tvAppointmentTime).text = "预约时间: ${data.appointmentTime?.toDate()?.toString() ?: ""}"

            //剩余时间
            val diffTime = Date(data.appointmentTime?: 0).compareDate(currentDate())
            // Day, hour and minute are clamped to zero one by one, so a part that comes back
            // negative, such as day -1, shows as 0 while positive parts are shown as they are.
            var day : Int = diffTime.day()
            if(day < 0) day = 0
            var hour : Int = diffTime.hour()
            if(hour < 0) hour = 0
            var min : Int = diffTime.min()
            if(min < 0) min = 0
            itemView.findViewById<TextView>(R.id.tvRemainingTime).text = "剩余时间: ${day}天${hour}小时${min}分"

            if (!TextUtils.isEmpty(data?.vehicleOwner?.description)) {
                itemView.findViewById<TextView>(R.id.tvDescribe).text = "描述: ${data.vehicleOwner?.description}"
            } else {
                itemView.findViewById<TextView>(R.id.tvDescribe).text = "描述: ${"无描述"}"
            }

            // Reset to visible on every bind because the else branch below hides them, and a
            // recycled row would otherwise stay without buttons.
            itemView.findViewById<RelativeLayout>(R.id.layoutBtns).visibility =View.VISIBLE
            itemView.findViewById<View>(R.id.divider2).visibility = View.VISIBLE
            when(data.state){
                // State 0 uses the positive button for completing the check; the listener is
                // replaced on each bind, so it always captures the current record.
                0->{
                    itemView.findViewById<Button>(R.id.btBidPositive).visibility =View.VISIBLE
                    itemView.findViewById<Button>(R.id.btBidPositive).text = "检测完成"
                    itemView.findViewById<Button>(R.id.btBidPositive).drawableLeft(R.drawable.freedetection_check_done)
                    itemView.findViewById<Button>(R.id.btBidPositive).setOnClickListener {
                        onCheckDone?.invoke(data)
                    }
                }
                1->{
                    itemView.findViewById<Button>(R.id.btBidPositive).apply {
                        // When detectType is "1" the quote button is hidden, but layoutBtns and
                        // divider2 stay visible.
                        if("1" == data.detectType){
                            visibility = View.GONE
                        }else{
                            visibility = View.VISIBLE
                        }
                        text = "立即报价"
                        drawableLeft(R.drawable.freedetection_bid_price)
                    }
                    itemView.findViewById<Button>(R.id.btBidPositive).setOnClickListener {
                        onQuote?.invoke(data)
                    }
                }
                // States 2 and 11 share the quote callback and differ from state 1 only in the
                // button label.
                2,11->{
                    itemView.findViewById<Button>(R.id.btBidPositive).apply {
                        if("1" == data.detectType){
                            visibility = View.GONE
                        }else{
                            visibility = View.VISIBLE
                        }
                        text = "重新报价"
                        drawableLeft(R.drawable.freedetection_bid_price)
                    }
                    itemView.findViewById<Button>(R.id.btBidPositive).setOnClickListener {
                        onQuote?.invoke(data)
                    }
                }
                else->{
                    // Any other state, including null, hides the whole button area, and the
                    // divider goes INVISIBLE so its space is kept.
                    itemView.findViewById<Button>(R.id.btBidPositive).visibility =View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.layoutBtns).visibility =View.GONE
                    itemView.findViewById<View>(R.id.divider2).visibility = View.INVISIBLE
                }
            }
        }
    }

}
