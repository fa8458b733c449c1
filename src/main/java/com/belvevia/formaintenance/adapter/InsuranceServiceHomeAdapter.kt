/*
 * Binds each InsuranceServiceBean to an insurance order card: order number and creation time, a
 * state description, the vehicle logo, title, plate or a no-plate label, vehicle info and type
 * description. A tap on the card goes to the one OnInsuranceItemClickListener held in
 * mOnInsuranceItemClickListener. setOnInsuranceItemClickListener must set it before any card is
 * tapped.
 */
package com.belvevia.formaintenance.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.eums.InsuranceOrderState
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

/**
 * 保险列表adapter
 *
 */

class InsuranceServiceHomeAdapter(data: MutableList<InsuranceServiceBean>) :
    BaseQuickAdapter<InsuranceServiceBean, BaseViewHolder>(
        R.layout.item_insurance_service_home,
        data
    ) {


    override fun convert(holder: BaseViewHolder, bean: InsuranceServiceBean) {
        val tvOrderNum = holder.getView<TextView>(R.id.tvOrderNum)
        val tvOrderTime = holder.getView<TextView>(R.id.tvOrderTime)
        val tvOrderState = holder.getView<TextView>(R.id.tvOrderState)

        val imgCarLogo = holder.getView<ImageView>(R.id.img_car_logo)

        val tvInsuranceName = holder.getView<TextView>(R.id.tvInsuranceName)
        val tvCarNum = holder.getView<TextView>(R.id.tvCarNum)
        val tvVehicleName = holder.getView<TextView>(R.id.tvVehicleName)
        val tvDesc = holder.getView<TextView>(R.id.tvDesc)
        val llButtons = holder.getView<LinearLayout>(R.id.llButtons)

        tvOrderNum.text = "${"订单编号"}:${bean.orderNumber}"
        tvOrderTime.text = "${"订单时间"}:${TimeUtils.longToTime(bean.createTime, -1)}"
        // The state text comes from passing bean.state to state2Desc, which is called on the
        // WAIT_BID constant.
        tvOrderState.text = InsuranceOrderState.WAIT_BID.state2Desc(bean.state)
        // vehicleDetails is optional, so the logo URL passed to load can be null; icon_car_logo is
        // set as the placeholder for the logo view.
        ImageLoader.build().load(bean.vehicleDetails?.logo)
            .placeholder(R.drawable.icon_car_logo)
            .context(context)
            .into(imgCarLogo)
        tvInsuranceName.text = bean.title
        // New cars have no plate yet, so the fixed text 无车牌 replaces plateNum whenever isNewCar()
        // is true.
        if (bean.isNewCar()) tvCarNum.text = "无车牌" else tvCarNum.text = bean.plateNum

        tvVehicleName.text = bean.vehicleInfo
        tvDesc.text = bean.typeDes

        // The button row is hidden on every card, so this list offers no per-order actions.
        llButtons.visibility = View.GONE

        holder.getView<View>(R.id.layoutMain).setThrottleOnClickListener {
            // The !! makes a tap throw NullPointerException if no listener was set; otherwise the
            // bean bound to this row is passed to it.
            mOnInsuranceItemClickListener!!.onClick(bean)
        }

    }

    interface OnInsuranceItemClickListener {
        fun onClick(bean: InsuranceServiceBean)
    }

    /**
     * This is a single listener slot, so a later call to setOnInsuranceItemClickListener replaces
     * the earlier listener.
     */
    private var mOnInsuranceItemClickListener: OnInsuranceItemClickListener? = null
    fun setOnInsuranceItemClickListener(onInsuranceItemClickListener: OnInsuranceItemClickListener) {
        mOnInsuranceItemClickListener = onInsuranceItemClickListener
    }


}
