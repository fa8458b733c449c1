/*
 * Lists BusiniessInfo stores, showing each store's image, name and selection mark, and forwards
 * row taps to an optional OnStoreItemClickListener. The constructor copies the given read-only
 * list into a new mutable list for the base adapter. Selection state is not tracked by the adapter
 * but read from each item's selected field on every bind.
 */
package com.belvevia.formaintenance.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.employee.BusiniessInfo
import com.belvevia.formaintenance.widget.CircleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GoldStoreManagerAdapter(data: List<BusiniessInfo>) :
    BaseQuickAdapter<BusiniessInfo, BaseViewHolder>(R.layout.qd_item_store_manager, data.toMutableList()) {
    private var mOnStoreItemClickListener: OnStoreItemClickListener? = null
    fun setOnStoreItemClickListener(onStoreItemClickListener: OnStoreItemClickListener) {
        mOnStoreItemClickListener = onStoreItemClickListener
    }

    override fun convert(helper: BaseViewHolder, item: BusiniessInfo) {
        val imgHeader = helper.getView<CircleImageView>(R.id.imgHeader)
        val tvCompanyName = helper.getView<TextView>(R.id.tvCompanyName)
        val imgSelect = helper.getView<ImageView>(R.id.imgSelect)
        //设置圆形图片
        ImageLoader.build().load(item.businessImage + "")
            .placeholder(R.drawable.img_ad_banner_def)
            .error(R.drawable.img_ad_banner_def)
            .context(context)
            .into(imgHeader)
        tvCompanyName.text = item.businessName
        // A selected value of 1 shows the mark. Any other value uses INVISIBLE rather than GONE,
        // so the mark keeps its space and the row layout does not shift between selected and
        // unselected rows.
        if (item.selected == 1) {
            imgSelect.visibility = View.VISIBLE
        } else {
            imgSelect.visibility = View.INVISIBLE
        }
        // A tap anywhere on the row reports the bound item, and it is ignored while no listener is
        // set.
        helper.getView<RelativeLayout>(R.id.layoutMain).setOnClickListener { v ->
            mOnStoreItemClickListener?.onItemClick(
                item
            )
        }
    }

    interface OnStoreItemClickListener {
        fun onItemClick(data: BusiniessInfo)
    }
}
