/*
 * Renders each RepairProjectItem as one list row. RecyclerArrayAdapter asks OnCreateViewHolder for
 * a ViewHolder bound to the project-details layout, then calls setData to fill its texts with the
 * item's name, material, quantity, prices and total.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.priceTotal
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class BiddingDetailsProjectAdapter(context: Context) : RecyclerArrayAdapter<RepairProjectItem>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<RepairProjectItem> {
        return ViewHolder(parent)
    }

    class ViewHolder(parent: ViewGroup?) : BaseViewHolder<RepairProjectItem>(parent, R.layout.bidding_recycle_item_bidding_project_details) {
        @SuppressLint("SetTextI18n")
        override fun setData(data: RepairProjectItem?) {
            super.setData(data)
            // A null item leaves the row's views untouched, so a recycled row keeps the texts of
            // whatever item it showed before.
            data?.let { item->
                itemView.findViewById<TextView>(R.id.tvProjectName).text = item.name
                itemView.findViewById<TextView>(R.id.tvMaterialName).text = item.material
                itemView.findViewById<TextView>(R.id.tvMaterialNum).text = item.materialNum
                // A null price prints as zero, e.g. materialPrices null and workPrice 35 show "¥0"
                // and "¥35".
                itemView.findViewById<TextView>(R.id.tvMaterialPrice).text = "¥${item.materialPrices ?: 0}"
                itemView.findViewById<TextView>(R.id.tvTimeCost).text = "¥${item.workPrice ?: 0}"
                // The total comes from priceTotal, not from the two texts above, so it does
                // not depend on the fallbacks to 0.
                itemView.findViewById<TextView>(R.id.tvTotalPrice).text = "¥${item.priceTotal}"
            }
        }
    }
}
