/*
 * Handles a tap on a material discount control. If the item's cop text is null, blank or not above
 * zero, it shows a toast and does nothing more. Otherwise it opens the maintenance discount dialog
 * on the adapter's context with the unit price, a type flag and the item's computed material
 * discount. It hands this listener to a CopDiscountSetResult2.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.view.View

import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.goods.countMaterialDiscount
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.framework.showToast

/**
 * 材料折扣
 */
class CopDiscountClickListener2(
    val adapter: NewMaintainSchemeMaterialAdapter,
    val item: MaintainSchemeProjectMaterial,
    val holder: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val cop = item.cop
        // A price of "0" stops here with the toast, while "8" passes 8.0 to the dialog.
        if (cop.isNullOrBlank() || cop.toDouble() <= 0) {
            showToast("请先输入材料单价")
            return
        }
        val dialog = CommonDialogHelper.builder()
            .withContext(adapter.context).build()
        // Any cdt value other than "2" sends false as the type flag.
        dialog.showMaintainDiscountDialog(
            cop.toDouble(),//材料单价
            item.cdt == "2",//材料折扣类型
            item.countMaterialDiscount(),
            CopDiscountSetResult2(this)
        )
    }
}
