/*
 * Handles a tap on a labour-cost discount control. If the item's hop text is null, blank or not
 * above zero, it shows a toast and stops. Otherwise it opens the maintenance discount dialog on
 * the adapter's context with the labour price, a flag and the item's computed worker discount. It
 * hands this listener to a HopDiscountSetResult.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.view.View

import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.belvevia.formaintenance.v4.base.repository.service.goods.countWorkerDiscount
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.framework.showToast

/**
 * 工时工费
 */
class HopDiscountClickListener(
    val adapter: NewMaintainSchemeMaterialAdapter,
    val item: MaintainSchemeProjectMaterial,
    val holder: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val hop = item.hop
        // For example, "" or "0" shows the toast, while "30" passes 30.0 to the dialog.
        if (hop.isNullOrBlank() || hop.toDouble() <= 0) {
            showToast("请输入工时单价")
            return
        }
        val dialog = CommonDialogHelper.builder()
            .withContext(adapter.context).build()
        // The flag is true only when hdt equals "2".
        dialog.showMaintainDiscountDialog(
            hop.toDouble(),//工时
            item.hdt == "2",//工费类型
            item.countWorkerDiscount(),
            HopDiscountSetResult(this)
        )
    }
}
