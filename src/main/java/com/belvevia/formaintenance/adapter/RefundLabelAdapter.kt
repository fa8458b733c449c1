/*
 * Shows each string in the list as the text of one label row, with no click handling and no state
 * of its own.
 */
package com.belvevia.formaintenance.adapter

import android.widget.TextView

import com.belvevia.formaintenance.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//退账记录标签
class RefundLabelAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.qd_item_refund_record_label, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<TextView>(R.id.tvLabel).text = item
    }
}
