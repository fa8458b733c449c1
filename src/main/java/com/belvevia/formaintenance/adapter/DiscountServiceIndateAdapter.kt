/*
 * Shows validity-period options as text rows, turning each stored string into display text through
 * discountServiceIndateDesc.
 */
package com.belvevia.formaintenance.adapter

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.discountServiceIndateDesc
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DiscountServiceIndateAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.qd_item_kilometer, data) {

    var selectPosition = 0

    override fun convert(helper: BaseViewHolder, item: String) {
        // Only the label is converted; the adapter's data keeps the raw strings.
        helper.setText(R.id.tvItem, discountServiceIndateDesc(item))
    }
}
