/*
 * Asks for confirmation before a material is removed. A tap opens a titled two-button prompt on
 * the adapter's context. Only the right-hand button gets a listener, a DeleteConfirmListener built
 * from this listener.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.view.View

import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 删除材料监听
 */
class DeleteMaterialClickListener(
    val adapter: NewMaintainSchemeMaterialAdapter,
    val holder: BaseViewHolder
)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        CommonDialogHelper.builder()
            .withContext(adapter.context)
            .withTitleWords("提示")
            .withContentWords("是否删除该材料")
            .withLeftWords("取消")
            .withRightWords("确定")
            .withRightClickListener(DeleteConfirmListener(this))
            .build().showAuthDialog()
    }
}
