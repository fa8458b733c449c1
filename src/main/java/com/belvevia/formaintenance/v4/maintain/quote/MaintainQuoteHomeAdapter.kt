/*
 * Renders quote categories as collapsible rows, each with its own nested project list built on
 * every bind from the category's projects. Deletes from a nested row remove the project from that
 * row's list and are then forwarded to this adapter's deleteProject. Edit requests go straight
 * through to editProject.
 */
package com.belvevia.formaintenance.v4.maintain.quote

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainQuoteCategory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class MaintainQuoteHomeAdapter(data: ArrayList<MaintainQuoteCategory>) : BaseQuickAdapter<MaintainQuoteCategory, BaseViewHolder>(R.layout.qd_item_maintain_quote_mateiral_cate, data) {

    /**
     * Read at the moment a delete happens, so it can be assigned after rows are bound.
     */
    var deleteProject: ((MaintainOfferItemDto) -> Unit)? = null

    /**
     * Copied into each nested adapter at bind time, so it must be set before rows are bound to
     * take effect.
     */
    var editProject: ((MaintainOfferItemDto) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: MaintainQuoteCategory) {
        helper.setText(R.id.tvCategory, item.typeDesc)

        val rvMaterials = helper.getView<RecyclerView>(R.id.rvProjects)
        val materials = item.projects
        val materialsAdapter = MaintainQuoteHomeProjectAdapter()
        materialsAdapter.addData(materials)
        rvMaterials.layoutManager = LinearLayoutManager(this.context)
        rvMaterials.adapter = materialsAdapter

        materialsAdapter.deleteProject = {
            for (i in 0 until item.projects.size) {
                if (item.projects[i] == it) {
                    materialsAdapter.remove(i)
                    deleteProject?.invoke(it)
                    break
                }
            }
        }
        materialsAdapter.editProject = editProject


        // Hides the divider on the last row; with 3 categories, only position 2 hides it.
        helper.setVisible(R.id.divider, helper.adapterPosition != data.size - 1)

        // The header toggles the nested list between shown and gone, with repeated taps throttled.
        helper.getView<View>(R.id.tvCategory).setThrottleOnClickListener {
            if (rvMaterials.visibility == View.VISIBLE) {
                rvMaterials.visibility = View.GONE
            } else {
                rvMaterials.visibility = View.VISIBLE
            }
        }

    }
}
