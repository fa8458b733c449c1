/*
 * Binds one vehicle row in the bottom sheet list: the checkbox state, the brand logo and name, and
 * a throttled row click that hands the item to onCheckChange.
 */
package com.belvevia.formaintenance.v4.vehicle

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class VehicleBottomSheetAdapter : BaseQuickAdapter<VehicleBean, BaseViewHolder>(R.layout.qd_item_bottomsheet_vehicle_picker_v5) {
    var onCheckChange: ((VehicleBean) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: VehicleBean) {
        helper.run {
            val rowMain = helper.getView<LinearLayout>(R.id.itemMain)
            val cbCheck = helper.getView<CheckBox>(R.id.item_cb)
            val ivLogo = helper.getView<ImageView>(R.id.ivBranch)
            val tvBranch = helper.getView<TextView>(R.id.item_tv)
            // The checkbox only mirrors item.check; nothing here changes that flag, so toggling
            // depends on whoever handles onCheckChange.
            cbCheck.isChecked = item.check
            //车图标
            ImageLoader.build()
                .load(if (item.logo.toString().contains("http")) item.logo.toString() else "http://${item.logo}")
                .context(context)
                .placeholder(R.drawable.icon_car_logo)
                .error(R.drawable.icon_car_logo)
                .into(ivLogo)
            //车名称
            tvBranch.text = item.name
            rowMain.setThrottleOnClickListener {
                onCheckChange?.invoke(item)
            }
        }
    }
}
