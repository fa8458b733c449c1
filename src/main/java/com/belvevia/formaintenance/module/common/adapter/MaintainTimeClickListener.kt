/*
 * Opens a maintenance-period dialog when the view is tapped. The dialog is built on the adapter's
 * context and is seeded with the item's dci value. It is also given a MaintainTimeResultListener
 * built from this listener. Nothing is validated beforehand.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.view.View

import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 保养周期
 */
class MaintainTimeClickListener(
    val adapter: NewMaintainSchemeMaterialAdapter,
    val item: MaintainSchemeProjectMaterial,
    val holder: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val dialog = CommonDialogHelper.builder()
            .withContext(adapter.context).build()
        dialog.showMaintainTimeDialog(
            item.dci, MaintainTimeResultListener(this)
        )
    }
}
