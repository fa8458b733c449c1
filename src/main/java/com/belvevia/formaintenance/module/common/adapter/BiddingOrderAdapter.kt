package com.belvevia.formaintenance.module.common.adapter

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.belvevia.formaintenance.view.SelectNavPopupWindow2
import com.jallalor.framework.showToast
import com.jallalor.framework.string.call
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class BiddingOrderAdapter(context: Context, activity: Activity) : RecyclerArrayAdapter<RepairOrder>(context) {
    var onBiddingDetails: ((RepairOrder) -> Unit)? = null
    var onEvaluate: ((RepairOrder) -> Unit)? = null
    var onMaintainComplete: ((RepairOrder) -> Unit)? = null
    /**
     * The default dials only after CALL_PHONE is granted and shows a toast on denial; assigning
     * another lambda replaces that check.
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
     * Coordinates go to the popup as strings; it is anchored bottom-centre on the activity's decor
     * view, so it needs that activity's window.
     */
    private var onNavi: (Double, Double, String) -> Unit = { lat, lon, address ->
        SelectNavPopupWindow2(activity, context, lat.toString(), lon.toString()).showAtLocation(activity.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<RepairOrder> {
        return ViewHolder(parent)
    }

    /**
     * Inner, so each bind reads the adapter's current handlers; callbacks assigned later apply to
     * rows bound afterwards.
     */
    inner class ViewHolder(parent: ViewGroup?) : BaseViewHolder<RepairOrder>(parent, R.layout.bidding_recycle_item_record) {
        override fun setData(data: RepairOrder?) {
            super.setData(data)
            // Null rows are skipped, leaving the recycled view's earlier content.
            val item = data ?: return
            item.bindItem(itemView, onCall, onNavi, onMaintainComplete, onEvaluate, onBiddingDetails)
        }
    }
}
