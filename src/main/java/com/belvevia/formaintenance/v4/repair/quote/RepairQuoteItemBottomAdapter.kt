/*
 * Adapter for RepairOfferItemMaterialsDto rows, each inflated from the bottom-item layout. Its
 * view holder only hands the data to the base class.
 */
package com.belvevia.formaintenance.v4.repair.quote

import android.content.Context
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class RepairQuoteItemBottomAdapter(context: Context) : RecyclerArrayAdapter<RepairOfferItemMaterialsDto>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // Requires a non-null parent; a null one throws at the !! assertion.
        return ViewHolder(parent!!)
    }

    class ViewHolder(viewGroup: ViewGroup)
        : BaseViewHolder<RepairOfferItemMaterialsDto>(
            viewGroup, R.layout.v4_repair_quote_recycler_item_bottom) {

        override fun setData(data: RepairOfferItemMaterialsDto?) {
            super.setData(data)

        }



    }
}
