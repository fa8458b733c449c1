/*
 * Acts as a click handler that asks for confirmation before deleting a quote project. The dialog
 * names the project's item, and only the right button forwards the item to the adapter's
 * deleteProject.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto

/**
 * Implements (View) -> Unit so an instance can be passed wherever a click lambda is expected.
 */
class ProjectDeleteClickAction(
        private val adapter: MaintainQuoteHomeProjectAdapter,
        private val rvMaterials: RecyclerView,
        private val item: MaintainOfferItemDto) : (View) -> Unit {

    override fun invoke(it: View) {
        CommonDialogHelper.builder().withContext(adapter.context)
                .withTitleWords("提示")
                .withContentWords("是否要删除项目:" + item.item)
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener {
                    // The callback is read at confirm time, so if it is null the confirm button
                    // does nothing.
                    adapter.deleteProject?.invoke(item)
                }.build().showAuthDialog()
    }

}
