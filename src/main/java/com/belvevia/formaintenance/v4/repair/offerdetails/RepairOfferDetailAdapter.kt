/*
 * Shows a repair offer as one flat list in which each offer item becomes a title row followed by
 * one row per material. setData builds that list and replaces the adapter's contents. getViewType
 * tells title rows (type 0) from material rows (type 1), and OnCreateViewHolder creates the
 * matching holder. Both holders read thePrice from the enclosing adapter: only ThePrice.BID shows
 * amounts, and any other value hides them.
 */
package com.belvevia.formaintenance.v4.repair.offerdetails

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemMaterialsDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.total
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.toChinese
import com.jallalor.arch.ui.widget.NoPaddingTextView
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

import java.math.BigDecimal

class RepairOfferDetailAdapter(context: Context) : RecyclerArrayAdapter<Any>(context) {

    /**
     * Read only when a row is bound. Changing it does not rebind rows already shown, so set it
     * before setData or refresh the list afterwards.
     */
    var thePrice = ThePrice.BID

    /**
     * A null parent makes the !! throw. Type 0 gets a title holder and every other type gets a
     * material holder.
     */
    override fun OnCreateViewHolder(
            parent: ViewGroup?,
            viewType: Int
    ): BaseViewHolder<*> {
        return if (viewType == 0) {
            ViewHolderProject(parent!!)
        } else {
            ViewHolderItem(parent!!)
        }
    }

    override fun getViewType(position: Int): Int {
        val item = getItem(position)
        // Any element that is not an OfferProject, which means the material DTOs added by setData,
        // is type 1.
        return if (item is OfferProject) 0 else 1
    }

    /**
     * For example, item A with materials m1 and m2, followed by item B with null materials,
     * becomes [OfferProject(A, 0), m1, m2, OfferProject(B, 1)].
     */
    fun setData(items: List<RepairOfferItemDto>) {
        val datas = mutableListOf<Any>()
        items.onEachIndexed { index, repairOfferItemDto ->
            datas += OfferProject(
                    repairOfferItemDto.item ?: repairOfferItemDto.name ?: "",
                    index,
                    repairOfferItemDto.total()
            )
            // Null or empty materials add no rows under the title.
            repairOfferItemDto.materials?.onEach {
                datas += it
            }
        }
        // Clearing first means the new list replaces the old contents instead of being appended to
        // them.
        clear()
        addAll(datas)
    }

    /**
     * 项目标题ViewHolder
     */
    inner class ViewHolderProject(parent: ViewGroup) :
            BaseViewHolder<OfferProject>(parent, R.layout.v4_repair_recycler_offer_project) {
        override fun setData(data: OfferProject?) {
            super.setData(data)
            data?.run {
                itemView.findViewById<NoPaddingTextView>(R.id.tvProjectName).text = name
                // position is the item's index in the list given to setData, not its adapter
                // position. Adding one numbers the first item from one before toChinese is
                // applied.
                itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPosition).text =
                        "项目${(position + 1).toChinese()}"

                if (thePrice == ThePrice.BID) {
                    itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPrice).visibility =
                            View.VISIBLE
                    itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPrice).text =
                            "¥${price}"
                } else {
                    // INVISIBLE keeps the price's space in the layout, so the title row is the
                    // same size in both modes.
                    itemView.findViewById<NoPaddingTextView>(R.id.tvProjectPrice).visibility =
                            View.INVISIBLE
                }
            }
        }
    }

    /**
     * 子项ViewHolder
     */
    inner class ViewHolderItem(parent: ViewGroup) :
            BaseViewHolder<RepairOfferItemMaterialsDto>(parent, R.layout.v4_repair_recycler_offer_item) {
        override fun setData(data: RepairOfferItemMaterialsDto?) {
            super.setData(data)
            data?.run {
                itemView.findViewById<NoPaddingTextView>(R.id.tvItemName).text = material
                itemView.findViewById<NoPaddingTextView>(R.id.tvMaterialNum).text =
                        "x${materialNum}"
                itemView.findViewById<NoPaddingTextView>(R.id.tvHourNum).text =
                        "${hour}" + "工时"

                if (thePrice == ThePrice.BID) {
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemPrice).visibility =
                            View.VISIBLE
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemHourPrice).visibility =
                            View.VISIBLE
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemPrice).text =
                            "¥${materialPrice.safeBigDecimal()}"
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemHourPrice).text =
                            "¥${hourPrice.safeBigDecimal()}"
                } else {
                    // Both price fields are hidden together, while the quantity and hour count
                    // stay visible.
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemPrice).visibility =
                            View.INVISIBLE
                    itemView.findViewById<NoPaddingTextView>(R.id.tvItemHourPrice).visibility =
                            View.INVISIBLE
                }
            }
        }
    }

    /**
     * A title row built by setData: price is the item's total(), and position is its index among
     * the offer items.
     */
    class OfferProject(val name: String, val position: Int, val price: BigDecimal)
}
