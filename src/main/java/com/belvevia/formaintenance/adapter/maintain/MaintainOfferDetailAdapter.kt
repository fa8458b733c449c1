/*
 * Shows a maintenance quote as one flat list in which each MaintainProjectItem becomes a header
 * row followed by one row per material. setData builds that list and replaces the adapter's
 * contents. getViewType and OnCreateViewHolder then pick the header holder or the material holder
 * from each element's class. The thePrice field is read by both inner holders at bind time and
 * decides whether price views are shown (ThePrice.BID) or hidden while keeping their space.
 */
package com.belvevia.formaintenance.adapter.maintain

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.MaintainProjectItem
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.Materials
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.getTotalPrice
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.toChinese
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

import java.math.BigDecimal

class MaintainOfferDetailAdapter(context: Context) : RecyclerArrayAdapter<Any>(context) {


    /**
     * This is read on each bind, not stored per row, so changing it does not refresh rows already
     * bound; set it before the rows are bound.
     */
    var thePrice = ThePrice.BID;

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // Type 0 builds the header holder and any other type builds the material holder; parent
        // must be non-null, since the !! throws otherwise.
        return if (viewType == 0) ViewHolderProject(parent!!) else ViewHolderItem(parent!!)
    }

    override fun getViewType(position: Int): Int {
        // Every element that is not an OfferProject, including each Materials entry, maps to type
        // 1.
        return if (getItem(position) is OfferProject) 0 else 1
    }

    /**
     * Example: project A with two materials and project B with none give [header A (position 0),
     * material, material, header B (position 1)]. A null item name becomes an empty string, and
     * null materials add no rows.
     */
    fun setData(items: List<MaintainProjectItem>) {
        val newData = mutableListOf<Any>()
        items.forEachIndexed { index, maintainProjectItem ->
            newData.add(
                OfferProject(
                    maintainProjectItem?.item ?: (maintainProjectItem.item ?: ""),
                    index,
                    maintainProjectItem.getTotalPrice()
                )
            )
            maintainProjectItem?.materials?.forEach {
                newData.add(it)
            }
        }
        // Clearing first makes each call replace the list rather than append to it.
        this.clear()
        this.addAll(newData)
    }


    /**
     * Declared inner so it can read thePrice from the enclosing adapter.
     */
    inner class ViewHolderProject(parent: ViewGroup) :
            BaseViewHolder<OfferProject>(parent, R.layout.v4_repair_recycler_offer_project) {

        override fun setData(data: OfferProject?) {
            super.setData(data)
            data?.let {
                itemView.findViewById<NoPaddingTextView>(R.id.tvProjectName).text =
                        it.name
                // The label uses the project's index in the list given to setData plus one,
                // converted by toChinese and placed after a fixed prefix; index 0 is labelled from
                // 1.
                itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPosition).text =
                        "项目${(it.position + 1).toChinese()}"
                if(thePrice == ThePrice.BID){
                    itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPrice).visibility =
                        View.VISIBLE
                    // Shows the project total from getTotalPrice, turned into a string, passed
                    // through NumberUtils.sacleNumber and placed after a ¥ sign.
                    itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPrice).text =
                        "¥${NumberUtils.sacleNumber(it.price.toString())}"
                }else{
                    itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPrice).visibility =
                        View.INVISIBLE
                }
            }
        }

    }

    /**
     * Binds one Materials element and, like the header holder, reads thePrice at bind time.
     */
    inner class ViewHolderItem(parent: ViewGroup) :
            BaseViewHolder<Materials>(parent, R.layout.v4_repair_recycler_offer_item) {

        override fun setData(data: Materials?) {
            super.setData(data)
            data?.let {
                itemView.findViewById<NoPaddingTextView>(R.id.tvItemName).text =
                        it.material
                // Material count uses a lowercase x and hours an uppercase X, each placed before
                // the raw value, so a materialNum of 2 shows as x2.
                itemView.findViewById<NoPaddingTextView>(R.id.tvMaterialNum).text =
                        "x${it.materialNum}"
                itemView.findViewById<NoPaddingTextView>(R.id.tvHourNum).text =
                        "X${it.hour}"

                if(thePrice == ThePrice.BID){
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemPrice).visibility =
                        View.VISIBLE
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemHourPrice).visibility =
                        View.VISIBLE
                    // Unit prices go through safeBigDecimal before being shown after ¥; the name
                    // and quantity texts are set whatever thePrice is.
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemPrice).text =
                        "¥${it.materialPrice.safeBigDecimal()}"
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemHourPrice).text =
                        "¥${it.hourPrice.safeBigDecimal()}"
                }else{
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemPrice).visibility =
                        View.INVISIBLE
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemHourPrice).visibility =
                        View.INVISIBLE
                }

            }
        }

    }

    /**
     * Header element built by setData: position is the project's index in the input list, not its
     * adapter position, and price is the project total.
     */
    class OfferProject(val name: String, val position: Int, val price: BigDecimal)
}
