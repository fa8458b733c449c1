/*
 * Shows each item of a maintenance order as one row. The row holds the item name, the material
 * name and count, and three pairs of prices: material, labour and total. Each pair shows the
 * original price and the amount actually received.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

/**
 * The items of a maintenance order: name, material and labour prices.
 */
class MaintainOrderDetailsProjectAdapter(context: Context?) : RecyclerArrayAdapter<MaintainOrder.DetailsBean>(context) {

    /**
     * Every row uses the same view type and the same layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = ViewHolder(parent)

    class ViewHolder(parent: ViewGroup) : BaseViewHolder<MaintainOrder.DetailsBean>(parent, R.layout.maintain_recycle_item_detail) {
        override fun setData(data: MaintainOrder.DetailsBean) {
            super.setData(data)
            itemView.findViewById<TextView>(R.id.tv_project_name).text = data.name
            itemView.findViewById<TextView>(R.id.tv_material_name).text = data.materialName
            itemView.findViewById<TextView>(R.id.tv_material_count).text = data.materialNum
            // The price is formatted with %s, so a null price falls back to the float 0f and shows
            // as "原价¥0.0". A present value prints its own toString, for example ¥12.5.
            itemView.findViewById<TextView>(R.id.tv_material_price_raw).text = String.format("原价¥%s", data.materialOriginalPrice ?: 0f)
            itemView.findViewById<TextView>(R.id.tv_material_price_real).text = String.format("实收¥%s", data.materialPrice ?: 0f)
            // The labour pair reads the hour prices. The total pair below follows the same null
            // fallback.
            itemView.findViewById<TextView>(R.id.tv_time_cost_raw).text = String.format("原价¥%s", data.hourOriginalPrice ?: 0f)
            itemView.findViewById<TextView>(R.id.tv_time_cost_real).text = String.format("实收¥%s", data.hourPrice ?: 0f)
            itemView.findViewById<TextView>(R.id.tv_total_raw).text = String.format("原价¥%s", data.totalOriginalPrice ?: 0f)
            itemView.findViewById<TextView>(R.id.tv_total_real).text = String.format("实收¥%s", data.totalPrice ?: 0f)
        }
    }
}
