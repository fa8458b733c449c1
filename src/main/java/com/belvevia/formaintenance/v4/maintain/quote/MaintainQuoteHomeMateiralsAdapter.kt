/*
 * Binds one material line of a quote, formatting name, quantity with an x prefix, material price
 * and hour price with ¥, and hours with a 工时 suffix. Each field goes through a safe helper before
 * formatting.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.safeDouble
import com.belvevia.formaintenance.module.common.kt.safeValueDef
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemMaterialsDto
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.safeInt

class MaintainQuoteHomeMateiralsAdapter : BaseQuickAdapter<MaintainOfferItemMaterialsDto, BaseViewHolder>(R.layout.qd_item_new_maintain_quote_material) {

    override fun convert(helper: BaseViewHolder, item: MaintainOfferItemMaterialsDto) {
        helper.setText(R.id.tvMaterialName, item.material.safeValueDef())
                .setText(R.id.tvMaterialNumber, "x${item.materialNum.safeInt()}")
                .setText(R.id.tvMaterialPrice, "¥${item.materialPrice.safeDouble()}")
                .setText(R.id.tvWorkNumber, "${item.hour.safeDouble()}工时")
                .setText(R.id.tvWorkPrice, "¥${item.hourPrice.safeDouble()}")

        // Hides the divider only on the last material, so with 3 materials position 2 has none.
        helper.setVisible(R.id.divider, helper.adapterPosition != data.size - 1)

    }
}
