/*
 * Shows each PriceLabelType as a round label and reports taps through onPicker. Selected items get
 * white text on a yellow circle; the others get label-coloured text on a grey circle.
 */
package com.belvevia.formaintenance.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.PriceLabelType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/***
 * 修改项目性质adapter
 */

class PriceLabelAdapter(data: MutableList<PriceLabelType>) :
    BaseQuickAdapter<PriceLabelType, BaseViewHolder>(R.layout.qd_item_price_picker, data) {

    /**
     * This only reports the tapped item. select is never changed here, so the highlight moves only
     * when the data changes and the list is rebound.
     */
    var onPicker: ((data: PriceLabelType) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: PriceLabelType) {
        val tvLabel = helper.getView<TextView>(R.id.tvLabel)
        tvLabel.text = item.content
        if (item.select) {
            tvLabel.setTextColor(ContextCompat.getColor(context, R.color.qd_white))
            tvLabel.setBackgroundResource(R.drawable.qd_circle_yellow)
        } else {
            tvLabel.setTextColor(ContextCompat.getColor(context, R.color.qd_text_label))
            tvLabel.setBackgroundResource(R.drawable.qd_circle_gray_efefef)
        }

        tvLabel.setOnClickListener {
            onPicker?.invoke(item)
        }
    }
}
