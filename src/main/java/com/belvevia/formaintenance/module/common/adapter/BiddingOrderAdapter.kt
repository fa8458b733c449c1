/*
 * Binds repair orders to list rows, showing state, plate, vehicle, contact and on-site details,
 * and routes button taps to callbacks. BiddingOrderAdapter holds the callbacks; its ViewHolder
 * passes each non-null order to the RepairOrder.bindItem extension, which sets the row's views
 * from the order's fields and attaches click listeners that call those callbacks. Calling and
 * navigation have default actions built from the constructor's context and activity. The details,
 * evaluate and maintenance-complete callbacks stay null, and their taps do nothing, until the
 * caller assigns them.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.safeDouble
import com.belvevia.formaintenance.util.AMapUtil
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.gpsLat
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.gpsLng
import com.jallalor.framework.widget.drawableLeft
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.belvevia.formaintenance.view.SelectNavPopupWindow2
import com.jallalor.framework.showToast
import com.jallalor.framework.string.call
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class BiddingOrderAdapter(context: Context, activity: Activity) : RecyclerArrayAdapter<RepairOrder>(context) {
    /**
     * These callbacks are handed to bindItem when a row is bound, so a row bound before an
     * assignment keeps the old value until it is bound again.
     */
    var onBiddingDetails: ((RepairOrder) -> Unit)? = null
    var onEvaluate: ((RepairOrder) -> Unit)? = null
    var onMaintainComplete: ((RepairOrder) -> Unit)? = null
    /**
     * The default call action requests CALL_PHONE first and dials only from onSucceed; a denial
     * shows a toast instead. Being a public var, the caller can replace it.
     */
    var onCall: (phone: String) -> Unit = { phone ->
        JBTPermissionUtils.checkPermission(context, arrayOf("android.permission.CALL_PHONE"), object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                phone.call(context)
            }

            override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                "没有授权无法使用该功能".showToast()
            }
        })
    }
    /**
     * Private, so navigation cannot be replaced from outside; it opens SelectNavPopupWindow2 at
     * the bottom centre of the activity's window, passing the coordinates as strings.
     */
    private var onNavi: (Double, Double, String) -> Unit = { lat, lon, address ->
        SelectNavPopupWindow2(activity, context, lat.toString(), lon.toString()).showAtLocation(activity.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<RepairOrder> {
        return ViewHolder(parent)
    }

    /**
     * Declared inner so it can read the adapter's callback properties when binding.
     */
    inner class ViewHolder(parent: ViewGroup?) : BaseViewHolder<RepairOrder>(parent, R.layout.bidding_recycle_item_record) {
        override fun setData(data: RepairOrder?) {
            super.setData(data)
            // A null order returns early and leaves the row with its previous content and
            // listeners.
            val item = data ?: return
            item.bindItem(itemView, onCall, onNavi, onMaintainComplete, onEvaluate, onBiddingDetails)
        }
    }
}

/**
 * Sets a row's views from this order. Each callback is optional, and a null one makes its button
 * do nothing on tap. The plate, contact and repair_mode checks set visibility in both branches, so
 * a recycled row does not keep the previous order's shown or hidden views.
 */
fun RepairOrder.bindItem(view: View,
                      onCall: ((phone: String) -> Unit)? = null,
                      onNavi: ((lat: Double, lng: Double, addr: String) -> Unit)? = null,
                      onMaintainComplete: ((order: RepairOrder) -> Unit)? = null,
                      onEvaluate: ((order: RepairOrder) -> Unit)? = null,
                      onBiddingDetails: ((order: RepairOrder) -> Unit)? = null
) {
    view.findViewById<TextView>(R.id.tvOrderNum).text = String.format("订单编号:%s", this.order_num)
    view.findViewById<TextView>(R.id.tvOrderTime).text = this.bid_time
    // The icon is reset on every bind and only states 3 and 6 change it afterwards, so every other
    // state keeps this icon.
    view.findViewById<android.widget.Button>(R.id.btBidPositive).drawableLeft(R.drawable.freedetection_requotation)
    // the order state decides the status text and the positive button
    when (this.state) {
        8 -> {
            view.findViewById<TextView>(R.id.tvOrderState).text = "等待评价"
            view.findViewById<android.widget.Button>(R.id.btBidPositive).visibility = View.GONE
        }

        1 -> {
            view.findViewById<TextView>(R.id.tvOrderState).text = "等待支付"
            view.findViewById<android.widget.Button>(R.id.btBidPositive).visibility = View.GONE
        }

        3 -> {
            view.findViewById<TextView>(R.id.tvOrderState).text = "等待维修"
            view.findViewById<android.widget.Button>(R.id.btBidPositive).visibility = View.VISIBLE
            view.findViewById<android.widget.Button>(R.id.btBidPositive).text = "维修完成"
            view.findViewById<android.widget.Button>(R.id.btBidPositive).drawableLeft(R.drawable.freedetection_check_done)
            view.findViewById<android.widget.Button>(R.id.btBidPositive).setOnClickListener {
                onMaintainComplete?.invoke(this)
            }
        }

        6 -> {
            view.findViewById<TextView>(R.id.tvOrderState).text = "订单完成"
            view.findViewById<android.widget.Button>(R.id.btBidPositive).visibility = View.GONE
            view.findViewById<android.widget.Button>(R.id.btBidPositive).text = "评价"
            view.findViewById<android.widget.Button>(R.id.btBidPositive).drawableLeft(R.drawable.evaluate)
            view.findViewById<android.widget.Button>(R.id.btBidPositive).setOnClickListener {
                onEvaluate?.invoke(this)
            }
        }

        else -> {
            view.findViewById<TextView>(R.id.tvOrderState).text = ""
            view.findViewById<android.widget.Button>(R.id.btBidPositive).visibility = View.GONE
        }
    }
    view.findViewById<TextView>(R.id.tvPrice).visibility = View.GONE
    // TextUtils.isEmpty treats null and "" alike, so both hide the plate. INVISIBLE still keeps
    // the plate's space in the layout.
    if (TextUtils.isEmpty(this.plate_sn)) {
        view.findViewById<TextView>(R.id.tvPlate).visibility = View.INVISIBLE
        view.findViewById<ImageView>(R.id.ivPlate).visibility = View.INVISIBLE
    }else{
        view.findViewById<TextView>(R.id.tvPlate).visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.ivPlate).visibility = View.VISIBLE
    }
    view.findViewById<TextView>(R.id.tvPlate).text = this.plate_sn
    view.findViewById<TextView>(R.id.tvVehicle).text = this.vehicle_info
    // Any non-zero allow_contact shows the phone, e.g. 1 or 2 both show it; only 0 hides the call
    // button, icon and number with GONE.
    if (this.allow_contact != 0) {
        view.findViewById<android.widget.Button>(R.id.btBidNeutral).visibility = View.VISIBLE
        view.findViewById<android.widget.Button>(R.id.btBidNeutral).setOnClickListener {
            // A null tel is passed as an empty string, because onCall takes a non-null String.
            onCall?.invoke(this.tel ?: "")
        }
        view.findViewById<ImageView>(R.id.ivTel).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tvTel).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tvTel).text = this.tel
    } else {
        view.findViewById<android.widget.Button>(R.id.btBidNeutral).visibility = View.GONE
        view.findViewById<ImageView>(R.id.ivTel).visibility = View.GONE
        view.findViewById<TextView>(R.id.tvTel).visibility = View.GONE
    }
    // Only repair_mode 1 shows navigation, distance and the on-site address; any other value hides
    // all four views.
    if (this.repair_mode != 1) {
        view.findViewById<android.widget.Button>(R.id.btBidNegative).visibility = View.GONE
        view.findViewById<TextView>(R.id.tvDistance).visibility = View.GONE
        view.findViewById<ImageView>(R.id.ivOnDoor).visibility = View.GONE
        view.findViewById<TextView>(R.id.tvOnDoor).visibility = View.GONE
    } else {
        view.findViewById<android.widget.Button>(R.id.btBidNegative).visibility = View.VISIBLE
        view.findViewById<android.widget.Button>(R.id.btBidNegative).setOnClickListener {
            // The coordinates and address are read at tap time, not at bind time. A null address
            // is replaced by the fixed "车辆位置" text.
            val lat = this.gpsLat
            val lng = this.gpsLng
            val address = this.address
            onNavi?.invoke(lat, lng,address ?: "车辆位置")
        }
        view.findViewById<TextView>(R.id.tvDistance).visibility = View.VISIBLE
        // The distance runs from the position stored in repository, converted through safeDouble,
        // to the order's position. It is printed with one decimal, e.g. 3.46 shows "3.5KM".
        view.findViewById<TextView>(R.id.tvDistance).text = String.format(
            "%.1fKM",
            AMapUtil.calculateLineDistance(
                repository.gpsLat.safeDouble(),
                repository.gpsLng.safeDouble(),
                this.gpsLat,
                this.gpsLng
            )
        )
        view.findViewById<ImageView>(R.id.ivOnDoor).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tvOnDoor).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tvOnDoor).text =
            String.format("上门服务:%s", this.address)
    }
    view.findViewById<TextView>(R.id.tvDescribe).text = String.format("描述:%s", this.description)

    // Unlike the buttons, the details link gets its listener in every state and for every repair
    // mode.
    view.findViewById<TextView>(R.id.tvBiddingDetails).setOnClickListener {
        onBiddingDetails?.invoke(this)
    }

}
