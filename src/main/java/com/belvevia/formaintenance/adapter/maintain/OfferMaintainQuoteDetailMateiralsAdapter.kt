/*
 * Binds one material row of a quote detail: the name, quantity, part price, hours and labour
 * price. Each value passes through a safe helper, so nulls render with that helper's fallback.
 */
package com.belvevia.formaintenance.adapter.maintain

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.module.common.kt.safeValueDef
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemMaterialsDto
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.safeInt

/**
 * 保养报价详情零部件
 */

class OfferMaintainQuoteDetailMateiralsAdapter :
    BaseQuickAdapter<MaintainOfferItemMaterialsDto, BaseViewHolder>(
        R.layout.qd_item_maintain_quote_material
    ) {

    override fun convert(helper: BaseViewHolder, item: MaintainOfferItemMaterialsDto) {
        // Quantity and hours both use an upper-case X prefix and prices a ¥ prefix, e.g.
        // materialNum 2 shows X2.
        helper.setText(R.id.tvMaterialName, item.material.safeValueDef())
            .setText(R.id.tvMaterialNumber, "X${item.materialNum.safeInt()}")
            .setText(R.id.tvMaterialPrice, "¥${item.materialPrice.safeValue()}")
            .setText(R.id.tvWorkNumber, "X${item.hour.safeValue()}")
            .setText(R.id.tvWorkPrice, "¥${item.hourPrice.safeValue()}")
    }
}
