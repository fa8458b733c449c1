package com.belvevia.formaintenance.adapter

import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.ItemsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Lists ItemsBean rows as an insurance item name and its property, with a divider line under each
 * row.
 */
class PreCaseAdapter(data: MutableList<ItemsBean>) : BaseQuickAdapter<ItemsBean, BaseViewHolder>(R.layout.item_recase, data) {


    override fun convert(holder: BaseViewHolder, bean: ItemsBean) {

        val tvInsuranceName = holder.getView<TextView>(R.id.tvInsuranceName)
        val tvProperty = holder.getView<TextView>(R.id.tvProperty)

        tvInsuranceName.text = bean.insuranceItem
        tvProperty.setText(bean.property)

        // adapterPosition counts any header rows that BaseQuickAdapter adds. With one header, the
        // last of 3 items sits at position 3, which equals data.size, so that row loses its
        // divider.
        if (holder.adapterPosition == data.size) {
            holder.getView<View>(R.id.viewLine).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.viewLine).visibility = View.VISIBLE
        }
    }
}
