/*
 * Binds one maintenance-offer item row: its name, a position label, its total price and a nested
 * list of its materials. The position comes from the zero-based itemPos. Each bind first detaches
 * the nested RecyclerView's adapter. When the item has materials, it then attaches a new materials
 * adapter, a divider and a layout manager.
 */
package com.belvevia.formaintenance.adapter.maintain

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.safeValueDef
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getProjectTotalPrice
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.toChinese

class OfferMaintainQuoteDetailProjectAdapter :
    BaseQuickAdapter<MaintainOfferItemDto, BaseViewHolder>(R.layout.qd_item_maintain_quote_projects, null) {
    override fun convert(helper: BaseViewHolder, item: MaintainOfferItemDto) {
        val tvProjectName = helper.getView<TextView>(R.id.tvProjectName)
        val tvProjectPosition = helper.getView<TextView>(R.id.tvProjectPosition)
        val tvPrice = helper.getView<TextView>(R.id.tvPrice)
        val rvMaterials = helper.getView<RecyclerView>(R.id.rvMaterials)
        tvProjectName.text = item.item.safeValueDef()
        // A null itemPos counts as 0, so it shows as the first project. For example, itemPos 2
        // passes 3 to toChinese.
        tvProjectPosition.text = "项目" + ((item.itemPos ?: 0) + 1).toChinese()
        tvPrice.text = item.getProjectTotalPrice()
        // Binding only happens for a non-null materials list. A null list leaves this RecyclerView
        // empty.
        rvMaterials.adapter = null
        item.materials?.let {
            // A separate adapter is built on every bind and filled with this item's list through
            // addData.
            val materialsAdapter = OfferMaintainQuoteDetailMateiralsAdapter()
            materialsAdapter.addData(it)
            rvMaterials.addItemDecoration(
                BaseDecoration.create(ContextCompat.getColor(context, R.color.qd_page_bg), 0)
            )
            rvMaterials.layoutManager = LinearLayoutManager(context)
            rvMaterials.adapter = materialsAdapter
        }
    }
}
