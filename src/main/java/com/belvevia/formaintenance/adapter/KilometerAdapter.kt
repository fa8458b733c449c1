/*
 * Shows each KilometerBean as one text item whose colour marks the selected choice. When isMonth
 * is set, kilometer holds a month count: 60, 72, 84 and 96 are shown as 5 to 8 years (60 / 12 =
 * 5). Any other value, and every non-month item, shows the raw number.
 */
package com.belvevia.formaintenance.adapter

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.maintain.KilometerBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//公里数adapter
class KilometerAdapter(data: MutableList<KilometerBean>?) :
    BaseQuickAdapter<KilometerBean, BaseViewHolder>(R.layout.qd_item_kilometer, data) {

    override fun convert(helper: BaseViewHolder, item: KilometerBean) {
        if (item.isMonth) {
            when (item.kilometer) {
                60 -> helper.setText(R.id.tvItem, "5年")
                72 -> helper.setText(R.id.tvItem, "6年")
                84 -> helper.setText(R.id.tvItem, "7年")
                96 -> helper.setText(R.id.tvItem, "8年")
                else -> helper.setText(R.id.tvItem, "" + item.kilometer.toString())
            }
        } else {
            helper.setText(R.id.tvItem, "" + item.kilometer.toString())
        }

        // select is read on every bind, so moving the highlight needs the flag changed and the
        // item rebound.
        if (item.select) {
            helper.setTextColor(R.id.tvItem, ContextCompat.getColor(context, R.color.qd_companyOrange))
        } else {
            helper.setTextColor(R.id.tvItem, ContextCompat.getColor(context, R.color.qd_text_label))
        }

    }

}
