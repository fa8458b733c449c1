/*
 * Shows the materials of one project and wires every editable part of a row. Tapping the name
 * hands the item to onReplaceMaterial. Tapping a discount, the mileage or the interval opens a
 * dialog through click listeners that hold this adapter, the item and the holder. Their dialog
 * results write into the item and call refresh(holder) to redraw the row. Labour hours are edited
 * in place through a WorkNumTextWatcher, which also updates the labour discount and price views.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.widget.EditText
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.goods.countMaterialDiscount
import com.belvevia.formaintenance.v4.base.repository.service.goods.countWorkerDiscount
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The materials of one project: name (tap to replace), price and discount, labour hours, price
 * and discount, and the custom cycle (km, months); each row can be deleted.
 */
class NewMaintainSchemeMaterialAdapter(data: MutableList<MaintainSchemeProjectMaterial>) :
    BaseQuickAdapter<MaintainSchemeProjectMaterial, BaseViewHolder>(R.layout.qd_item_new_maintain_material, data) {

    /**
     * Set by the owning project adapter, which adds the project before passing the call on. It
     * stays null when nobody listens.
     */
    var onReplaceMaterial: ((MaintainSchemeProjectMaterial) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: MaintainSchemeProjectMaterial) {
        // Missing values fall back to "x0" or "0.00", so a new material shows zeros rather than
        // "null".
        holder.setText(R.id.tvMaterialName, item.dmn)
            .setText(R.id.tvMaterialCount, "x${item.cct ?: 0}")
            .setText(R.id.tvMaterialPriceOriginal, "¥${item.cop ?: "0.00"}")
            .setText(R.id.tvMaterialDiscount, item.countMaterialDiscount())
            .setText(R.id.tvMaterialPrice, "¥${item.cap ?: "0.00"}")
            .setText(R.id.tvWorkPriceOriginal, "¥${item.hop ?: "0.00"}")
            .setText(R.id.tvWorkDiscount, item.countWorkerDiscount())
            .setText(R.id.tvWorkPrice, item.hap ?: "0.00")
            .setText(R.id.tvMileage, item.dcm)
            .setText(R.id.tvIntervals, item.dci)
        holder.getView<TextView>(R.id.tvMaterialName).setOnClickListener { onReplaceMaterial?.invoke(item) }
        holder.getView<TextView>(R.id.tvMaterialDiscount).setOnClickListener(CopDiscountClickListener(this, item, holder))
        holder.getView<TextView>(R.id.tvWorkDiscount).setOnClickListener(HopDiscountClickListener(this, item, holder))
        holder.getView<TextView>(R.id.tvMileage).setOnClickListener(KilometerClickListener(this, item, holder))
        holder.getView<TextView>(R.id.tvIntervals).setOnClickListener(MaintainTimeClickListener(this, item, holder))
        // The delete listener gets the holder, not a position, so the row is looked up when the
        // tap happens.
        holder.getView<TextView>(R.id.tvDelete).setOnClickListener(DeleteMaterialClickListener(this, holder))

        val edtWorkTimeNum = holder.getView<EditText>(R.id.edtWorkTimeNum)
        // A recycled row keeps the watcher of the item it showed before: drop it first.
        (edtWorkTimeNum.tag as? WorkNumTextWatcher)?.let { edtWorkTimeNum.removeTextChangedListener(it) }
        // The previous watcher has already been removed, so this setText cannot write the new
        // item's hours into the item the row showed before.
        edtWorkTimeNum.setText(item.hct)
        val watcher = WorkNumTextWatcher(
            item, holder.getView(R.id.tvWorkDiscount), edtWorkTimeNum, holder.getView(R.id.tvWorkPrice)
        )
        // Added after setText, so showing the stored value does not trigger a recalculation.
        edtWorkTimeNum.addTextChangedListener(watcher)
        // The tag keeps the watcher so the next bind of this view can find it and remove it.
        edtWorkTimeNum.tag = watcher
    }

    /**
     * Shows the row of holder again after its item changed.
     */
    fun refresh(holder: BaseViewHolder) {
        // The position is -1 when the row has been removed or is not bound, and nothing is redrawn
        // in that case.
        val position = holder.bindingAdapterPosition
        if (position >= 0) notifyItemChanged(position)
    }
}
