/*
 * Binds VehicleBrand rows with an optional letter header, a name and a checkbox, and reports user
 * actions through onCheckChange and onItemClick. letterMap caches where each index letter first
 * appears, so only that row shows the header. In multi-select mode a click toggles the checkbox.
 * In singleMode selectedPosition tracks one row, and both the old and the new row are rebound.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.EditAbleRecyclerAdapter
import kotlinx.android.synthetic.main.mulitselect_item_layout.view.*

class BrandAdapter(context: Context) : EditAbleRecyclerAdapter<VehicleBrand>(context) {


    // Filled lazily in setData; a letter with no match gets -1 from indexOfFirst.
    val letterMap = HashMap<String, Int>() //检索key 与position对应关系，
    var selectedPosition = -1   //当前选中的position

    var singleMode = false  //单选模式
    var onCheckChange: ((VehicleBrand, Boolean) -> Unit)? = null
    var onItemClick: ((VehicleBrand, Int) -> Unit)? = null

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent)
    }

    override fun clear() {
        super.clear()
        letterMap.clear()
    }

    /**
     * 判断品牌下是否有车系或车型被选中
     */
    fun childChoose(data: VehicleBrand): Boolean {
        // True as soon as any series in s, or any model inside a series, has c set; false when s
        // is null or nothing is checked.
        data.s?.let {
            for (series in it) {
                if (series.c)
                    return true
                series.s?.let {
                    for (model in it) {
                        if (model.c) {
                            return true
                        }
                    }
                }
            }

        }
        return false
    }


    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder<VehicleBrand>(parent, R.layout.mulitselect_item_layout) {
        override fun setData(data: VehicleBrand?) {
            super.setData(data)

            data?.let {
                val letter = data.i ?: ""
                //首先判断是否有该字母在adapter中的开头，
                var position = letterMap[letter]

                if (position == null) {
                    position = allData.indexOfFirst {
                        it.i == letter
                    }
                    // Cached positions are reused until clear(), so they reflect allData as it was
                    // at lookup. Example: rows with i values A, A, B give A→0 and B→2, so only
                    // rows 0 and 2 show a header.
                    letterMap[letter] = position
                }

                if (position == dataPosition) {
                    itemView.catalog.visibility = View.VISIBLE
                    itemView.catalog.text = letter
                } else {
                    itemView.catalog.visibility = View.GONE
                }
                val enable = !data.u
                itemView.item_tv.text = data.e
                itemView.item_tv.isEnabled = enable
                if (!singleMode) {
                    // For an enabled brand the next lines replace this value with childChoose, so
                    // the highlight follows checked children.
                    itemView.item_tv.isSelected = enable && selectedPosition == dataPosition
                    if (enable) {
                        itemView.item_tv.isSelected = childChoose(data)
                    }
                }

                // Detaching the old listener first keeps the isChecked assignment on a recycled
                // view from firing a callback for the previous item.
                itemView.item_cb.setOnCheckedChangeListener(null)
                itemView.item_cb.isEnabled = enable
                itemView.item_cb.isChecked = data.c
                itemView.item_cb.isClickable = enable

                itemView.item_cb.setOnCheckedChangeListener { _, isChecked ->
                    if (data.c == isChecked)
                        return@setOnCheckedChangeListener

                    onCheckChange?.invoke(data, isChecked)
                    notifyItemChanged(adapterPosition)
                }
                itemView.setOnClickListener {
                    onItemClick?.invoke(data, adapterPosition)
                    // Toggling the checkbox here fires the checked-change listener above, which
                    // calls onCheckChange and rebinds the row.
                    if (onCheckChange == null || !singleMode) {
                        itemView.item_cb.isChecked = !data.c
                        return@setOnClickListener
                    }

                    //若有选中
                    if (selectedPosition != -1) {
                        val old = selectedPosition
                        selectedPosition = adapterPosition
                        onCheckChange?.invoke(data, true)
                        notifyItemChanged(old)
                    } else {
                        selectedPosition = adapterPosition
                        onCheckChange?.invoke(data, true)
                    }
                    notifyItemChanged(adapterPosition)
                }
            }

        }

    }

}
