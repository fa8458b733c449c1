/*
 * Shows each MetalItem of an order as a row with the current price, the original price passed
 * through strikethroughSpan, and a name built from the item's two layer names. The holder is a
 * nested class, not an inner one, so it holds no reference to the adapter.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.content.Context
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.strikethroughSpan
import com.belvevia.formaintenance.module.common.repository.bean.MetalItem
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class SprayPaintOrderDetailItemAdapter(context: Context) : RecyclerArrayAdapter<MetalItem>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent!!)
    }

    class ViewHolder(parent: ViewGroup) : BaseViewHolder<MetalItem>(parent, R.layout.spraypaint_recycler_item_detail) {
        override fun setData(data: MetalItem?) {
            super.setData(data)
            // A null item leaves the recycled row's old texts in place.
            data?.let {
                itemView.findViewById<NoPaddingTextView>(R.id.tvPriceReal).text = "¥${it.currentPrice}"
                itemView.findViewById<NoPaddingTextView>(R.id.tvPriceOrg).text = "¥${it.originalPrice}".strikethroughSpan()
                // For example, twoLayerItem "A" and threeLayerItem "B" give "A (B)".
                itemView.findViewById<NoPaddingTextView>(R.id.tvItemName).text = it.twoLayerItem + " (${it.threeLayerItem})"
            }
        }
    }

}
