/*
 * Shows maintenance scheme categories as a list of text rows, each showing the bean's min value. A
 * row whose openList is true is styled with orange text on the page background colour; any other
 * row gets label-coloured text on white.
 */
package com.belvevia.formaintenance.module.common.adapter

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeCateBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MaintainCategoryAdapter(data: MutableList<MaintainSchemeCateBean>) :
        BaseQuickAdapter<MaintainSchemeCateBean, BaseViewHolder>(R.layout.qd_item_maintain_category, data) {

    /**
     * Called on every bind. Both branches set the text colour and the background, so a reused row
     * never keeps the other branch's style.
     */
    override fun convert(helper: BaseViewHolder, item: MaintainSchemeCateBean) {
        helper.setText(R.id.tvCategory, item.min)
        if (item.openList) {
            helper.setTextColor(R.id.tvCategory, ContextCompat.getColor(context, R.color.qd_companyOrange))
                .setBackgroundColor(
                    R.id.tvCategory,
                    ContextCompat.getColor(context, R.color.qd_page_bg)
                )
        } else {
            helper.setTextColor(R.id.tvCategory, ContextCompat.getColor(context, R.color.qd_text_label))
                .setBackgroundColor(
                    R.id.tvCategory,
                    ContextCompat.getColor(context, R.color.qd_white)
                )
        }
    }
}
