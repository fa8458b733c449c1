/*
 * Opens a kilometer dialog when the view is tapped. The dialog is built on the adapter's context
 * and is seeded with the item's dcm value. It is also given a KilometerResultListener built from
 * this listener. No check is made on dcm first.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.view.View

import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaintainSchemeProjectMaterial
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 公里数
 */
class KilometerClickListener(
    val adapter: NewMaintainSchemeMaterialAdapter,
    val item: MaintainSchemeProjectMaterial,
    val holder: BaseViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val dialog = CommonDialogHelper.builder()
            .withContext(adapter.context).build()
        dialog.showKilometerDialog(
            item.dcm, KilometerResultListener(this)
        )
    }
}
