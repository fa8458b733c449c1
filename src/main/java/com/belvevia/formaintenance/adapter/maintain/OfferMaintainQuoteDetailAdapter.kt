/*
 * Shows quote-detail categories, each with a collapsible nested list of projects. Each bind fills
 * a new OfferMaintainQuoteDetailProjectAdapter with the category's projects and attaches it to the
 * row's RecyclerView. Tapping the category title toggles that list.
 */
package com.belvevia.formaintenance.adapter.maintain

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainQuoteCategory
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

import java.util.ArrayList

/**
 * 保养报价
 * 类别列表Adapter
 */
class OfferMaintainQuoteDetailAdapter(
    data: ArrayList<MaintainQuoteCategory>
) : BaseQuickAdapter<MaintainQuoteCategory, BaseViewHolder>(
    R.layout.qd_item_maintain_quote_mateiral_cate,
    data
) {
    override fun convert(helper: BaseViewHolder, item: MaintainQuoteCategory) {
        // Only the category description is shown here; unlike the other category adapter there is
        // no count text.
        helper.setText(R.id.tvCategory, item.typeDesc)
        val rvProjects = helper.getView<RecyclerView>(R.id.rvProjects)
        val projectItems = item.projects

        //初始化类别项目
        val adapter = OfferMaintainQuoteDetailProjectAdapter()
        // item.projects is passed as it is, with no null-to-empty fallback.
        adapter.addData(projectItems)
        // Adds a BaseDecoration in the page background colour to the nested list.
        rvProjects.addItemDecoration(
            BaseDecoration.create(
                ContextCompat.getColor(context, R.color.qd_page_bg),
                0
            )
        )
        rvProjects.layoutManager = LinearLayoutManager(context)
        rvProjects.adapter = adapter

        // Collapses or expands this row's project list on a throttled tap of the title.
        helper.getView<View>(R.id.tvCategory).setThrottleOnClickListener {
            if (rvProjects.visibility == View.VISIBLE) {
                rvProjects.visibility = View.GONE
            } else {
                rvProjects.visibility = View.VISIBLE
            }
        }

    }
}
