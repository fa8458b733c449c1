/*
 * Adapter for the project rows of a quote category; each row shows the project name and a nested
 * list of its materials. Edit clicks go to the editProject callback. Delete clicks go to
 * ProjectDeleteClickAction, which receives this adapter, the row's materials list and the item.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

/**
 * The projects of one quote category, each with its materials; a project can be edited or, after
 * confirmation, deleted.
 */
class MaintainQuoteHomeProjectAdapter : BaseQuickAdapter<MaintainOfferItemDto, BaseViewHolder>(R.layout.qd_item_maintain_quote_project) {

    var deleteProject: ((MaintainOfferItemDto) -> Unit)? = null

    var editProject: ((MaintainOfferItemDto) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: MaintainOfferItemDto) {
        helper.setText(R.id.tvProjectName, item.item)
        val rvMaterials = helper.getView<RecyclerView>(R.id.rvMaterials)
        // A new layout manager and materials adapter are set on every bind, because a recycled row
        // would otherwise keep showing the previous item's materials.
        rvMaterials.layoutManager = LinearLayoutManager(context)
        rvMaterials.adapter = MaintainQuoteHomeMateiralsAdapter().apply { setList(item.materials) }
        helper.getView<android.view.View>(R.id.tvProjectDelete)
            .setThrottleOnClickListener(ProjectDeleteClickAction(this, rvMaterials, item))
        helper.getView<android.view.View>(R.id.tvProjectEdit).setThrottleOnClickListener {
            editProject?.invoke(item)
        }
    }
}
