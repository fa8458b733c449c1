/*
 * Binds each insurance order into a recycled list row. The view holder fills the text fields and
 * brand logo and hides the two action buttons. It then hands the row to one of two state handlers,
 * chosen by isBidRecord; the handler reveals buttons for later states and returns the status label
 * shown in the row. Clicks are forwarded to nullable callback properties that the host assigns.
 * isBidRecord is read at bind time, so set it before rows are bound.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.load
import com.belvevia.formaintenance.module.common.kt.toDate
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

/**
 * 保险订单列表适配器
 */

class InsturanceOrderAdapter(context: Context) :
    RecyclerArrayAdapter<InsuranceServiceBean>(context) {
    /**
     * Selects the state handler in setData, with bid-record mode when true. It is read on every
     * bind, so a change only affects rows bound afterwards.
     */
    var isBidRecord: Boolean = false
    fun setIsBidRecord(isBidRecord: Boolean) {
        this.isBidRecord = isBidRecord
    }

    /**
     * The library calls this for each new row. The parent is forced non-null with !!, so a null
     * parent throws here.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*>? {
        return ViewHolder(parent!!)
    }

    /**
     * Rows are reused across items, so every bind must reset any view state a previous bind may
     * have changed.
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder<InsuranceServiceBean>(
        LayoutInflater.from(parent.context).inflate(R.layout.item_insurance_service_home, parent, false)
    ) {

        /**
         * When data is null, the whole block is skipped and the row keeps the text, visibility and
         * listeners from its previous item.
         */
        override fun setData(data: InsuranceServiceBean?) {
            super.setData(data)
            data?.let {
                itemView.findViewById<TextView>(R.id.tvOrderNum).text = "订单编号:${it.orderNumber}"
                itemView.findViewById<TextView>(R.id.tvOrderTime).text = "提交时间:${it.createTime.toDate()}"
                // The logo is requested from a remote address built from the bean's brand name.
                itemView.findViewById<ImageView>(R.id.img_car_logo).load("http://api.vehiclebrand.example/v1?method=ims.vehicle.brand.image.byName.get&brandName=${it.getBrand()}")
                itemView.findViewById<TextView>(R.id.tvInsuranceName).text = it.title
                itemView.findViewById<TextView>(R.id.tvCarNum).text = it.plateNum
                itemView.findViewById<TextView>(R.id.tvVehicleName).text = it.vehicleInfo
                itemView.findViewById<TextView>(R.id.tvDesc).text = it.typeDes

                // Both action buttons are reset to INVISIBLE before the handler runs, because a
                // reused row may still show buttons from an earlier item's state. INVISIBLE keeps
                // their space, so the row layout does not shift.
                itemView.findViewById<LinearLayout>(R.id.llButtons).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.btn_1).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.btn_2).visibility = View.INVISIBLE

                // Example: with isBidRecord false and state 40, updateOrderUI shows btn_1 and
                // btn_2 and returns "待投保", which then fills tvOrderState.
                val stateName: String = when {
                    isBidRecord -> updateForBiddingRecordUI(it, itemView)
                    else -> updateOrderUI(it, itemView)
                }

                itemView.findViewById<TextView>(R.id.tvOrderState).text = stateName



                // Each listener captures the current bean and is reassigned on every bind, so a
                // reused row reports its current item. A callback left null makes the click do
                // nothing.
                itemView.findViewById<TextView>(R.id.btn_2).setOnClickListener { _ ->
                    viewBid?.invoke(it)
                }
                itemView.findViewById<TextView>(R.id.btn_3).setOnClickListener { _ ->
                    uploadPolicy?.invoke(it)
                }
                itemView.findViewById<TextView>(R.id.btn_4).setOnClickListener { _ ->
                    uploadPolicy?.invoke(it)
                }
                itemView.findViewById<LinearLayout>(R.id.layoutMain).setOnClickListener { _ ->
                    viewOrderDetail?.invoke(it)
                }

            }
        }
    }
    /**
     * viewPolicy is fired by btn_1 in both modes. viewReBidPrice is fired only in bid-record mode,
     * when btn_1 carries the re-quote label.
     */
    var viewPolicy: ((InsuranceServiceBean)->Unit)? = null
    var uploadPolicy: ((InsuranceServiceBean)->Unit)? = null
    var viewBid: ((InsuranceServiceBean)->Unit)? = null
    var viewReBidPrice: ((InsuranceServiceBean)->Unit)? = null
    var viewOrderDetail: ((InsuranceServiceBean)->Unit)? = null



    /**
     * 更新竞保订单UI
     */
    private fun updateOrderUI(data: InsuranceServiceBean?,
        itemView: View): String {
        // State is matched through an if/else chain. States 40, 50, 55 and 60 also reveal btn_1
        // and btn_2. Any unlisted state gives an empty label and leaves both buttons hidden. Null
        // data throws at the !! below.
        val stateName: String
        if (data!!.state == STATE_CANCLE) {
            stateName = "已取消"
        } else if (data.state == STATE_OVERTIME) {
            stateName = "已超时"
        } else if (data.state == STATE_WAIT_BID) {
            stateName = "等待竞价"
        } else if (data.state == STATE_WAIT_COMFIRM) {

            stateName =  "等待确认"
        } else if (data.state == STATE_WAIT_PAY) {

            stateName =  "等待支付"
        } else if (data.state == STATE_PAY_SUCCESS) {
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE

            stateName =  "待投保"
        } else if (data.state == STATE_BIT_SUCCESS) {
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE

            stateName =  "待确认"
        } else if (data.state == STATE_BIT_POLICY_ERROR) {
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE

            stateName =  "保单有误"
        } else if (data.state == STATE_SUCCESS) {
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE

            stateName =  "待评价"
        }else {
            stateName =  ""
        }
        // The listener is attached even when btn_1 stays hidden. An INVISIBLE view receives no
        // clicks, so it only matters for the states above that show the button.
        itemView.findViewById<TextView>(R.id.btn_1).setOnClickListener {
            viewPolicy?.invoke(data)
        }
        return stateName
    }

    /**
     * 更新竞保记录状态UI
     */
    private fun updateForBiddingRecordUI(data: InsuranceServiceBean?,
        itemView: View): String {
        val stateName: String
        // Same state chain as updateOrderUI, except that state 10 relabels btn_1 and shows it
        // alone, without btn_2.
        val btn1 = itemView.findViewById<TextView>(R.id.btn_1)
        // On the first bind of a row, btn_1's layout text is saved in its tag. Every later bind
        // restores that text, undoing the "重新报价" label a reused row may carry from a waiting-bid
        // item.
        if (btn1.tag == null) btn1.tag = btn1.text
        btn1.text = btn1.tag as CharSequence
        if (data!!.state == STATE_CANCLE) {
            stateName = "已取消"
        } else if (data.state == STATE_OVERTIME) {
            stateName = "已超时"
        } else if (data.state == STATE_WAIT_BID) {
            // Only this branch changes btn_1's text. The tag restore above keeps the change from
            // leaking into other states.
            itemView.findViewById<TextView>(R.id.btn_1).text = "重新报价"
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            stateName =  "等待竞价"
        } else if (data.state == STATE_WAIT_COMFIRM) {

            stateName =  "等待确认"
        } else if (data.state == STATE_WAIT_PAY) {

            stateName =  "等待支付"
        } else if (data.state == STATE_PAY_SUCCESS) {
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE

            stateName =  "待投保"
        } else if (data.state == STATE_BIT_SUCCESS) {
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE

            stateName =  "待确认"
        } else if (data.state == STATE_BIT_POLICY_ERROR) {
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE

            stateName =  "保单有误"
        } else if (data.state == STATE_SUCCESS) {
            itemView.findViewById<TextView>(R.id.btn_1).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_2).visibility = View.VISIBLE

            stateName =  "待评价"
        }else {
            stateName =  ""
        }

        itemView.findViewById<TextView>(R.id.btn_1).setOnClickListener {
            // The callback is chosen from the button's text at click time, not from the state.
            // trim lets surrounding whitespace in the label still match.
            val btnText = itemView.findViewById<TextView>(R.id.btn_1).text.toString()
            if ("重新报价" == btnText.trim()){
                viewReBidPrice?.invoke(data)
            } else{
                viewPolicy?.invoke(data)
            }
        }

        return stateName
    }

    /**
     * 竞保已取消
     */
    val STATE_CANCLE = 1
    /**
     * 竞保已超时
     */
    val STATE_OVERTIME = 5
    /**
     * 竞保等待竞价
     */
    val STATE_WAIT_BID = 10
    /**
     * 竞保等待确认
     */
    val STATE_WAIT_COMFIRM = 20
    /**
     * 竞保等待支付
     */
    val STATE_WAIT_PAY = 30
    /**
     * 竞保待投保(支付成功）
     */
    val STATE_PAY_SUCCESS = 40
    /**
     * 竞保待确认(投保成功)
     */
    val STATE_BIT_SUCCESS = 50
    /**
     * 竞保保单有误
     */
    val STATE_BIT_POLICY_ERROR = 55
    /**
     * 竞保待评价（已完成）
     */
    val STATE_SUCCESS = 60
}
