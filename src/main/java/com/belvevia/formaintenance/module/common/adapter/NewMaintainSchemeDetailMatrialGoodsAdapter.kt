/*
 * Binds each replacement material to a detail row. The row shows its name, the material count with
 * original and actual price, and the work count with original and actual price. It also shows
 * mileage and interval text. Values are inserted as they are: counts get an "x" prefix and prices
 * a "¥" prefix, so a cct of 2 shows "x2".
 */
package com.belvevia.formaintenance.module.common.adapter

import android.graphics.Paint
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @description 保养方案详情 替换件类型
 */
class NewMaintainSchemeDetailMatrialGoodsAdapter(data: MutableList<MaintainSchemeProjectMaterial>) :
  BaseQuickAdapter<MaintainSchemeProjectMaterial, BaseViewHolder>(R.layout.qd_item_new_maintain_detail_material, data) {

  override fun convert(helper: BaseViewHolder, item: MaintainSchemeProjectMaterial) {
    helper.setText(R.id.tvMaterialName, item.dmn)
        .setText(R.id.tvMaterialCount, "x${item.cct}")
        .setText(R.id.tvMaterialPriceOriginal, "¥${item.cop}")
        .setText(R.id.tvMaterialPrice, "¥${item.cap}")
        .setText(R.id.tvWorkCount, "x${item.hct}")
        .setText(R.id.tvWorkPriceOriginal, "¥${item.hop}")
        .setText(R.id.tvWorkPrice, "¥${item.hap}")
        .setText(R.id.tvMileage, item.dcm)
        .setText(R.id.tvIntervals, item.dci)
    // The strike-through flag is added to the existing paint flags. The original
    // prices appear struck through.
    val tvMaterialPriceOriginal = helper.getView<TextView>(R.id.tvMaterialPriceOriginal)
    // OR-ing keeps any other paint flags, and repeating it on rebind leaves the flags unchanged.
    tvMaterialPriceOriginal.paintFlags = tvMaterialPriceOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    val tvWorkPriceOriginal = helper.getView<TextView>(R.id.tvWorkPriceOriginal)
    // The work price gets the same treatment, so both original prices look the same.
    tvWorkPriceOriginal.paintFlags = tvWorkPriceOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
  }
}
