/*
 * Binds VehicleModel rows with a name and a checkbox, and hides imageView6 on every row. A
 * checkbox change goes straight to onCheckChange. A row click calls onItemClick, moves
 * selectedPosition to that row, reports the row as checked and rebinds the previous and the new
 * row.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.VehicleModel
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.EditAbleRecyclerAdapter
import kotlinx.android.synthetic.main.vehicle_item_layout.view.*

class ModelAdapter(context: Context) : EditAbleRecyclerAdapter<VehicleModel>(context) {
    var selectedPosition = -1   //当前选中的position
    var onCheckChange: ((VehicleModel, Boolean) -> Unit)? = null
    var onItemClick: ((VehicleModel) -> Unit)? = null
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder<VehicleModel>(parent, R.layout.vehicle_item_layout) {

        override fun setData(data: VehicleModel?) {
            super.setData(data)
            data?.let {
                itemView.item_tv.text = data.e
                val enable = !data.u

                // Removing the listener before setting isChecked stops a recycled view from
                // reporting the previous item's state.
                itemView.item_cb.setOnCheckedChangeListener(null)
                itemView.item_cb.isEnabled = enable
                itemView.item_tv.isEnabled = enable

                itemView.item_cb.isChecked = data.c
                itemView.item_cb.isClickable = enable
                itemView.imageView6.visibility = View.GONE
                // Only an enabled row at selectedPosition is highlighted.
                itemView.item_tv.isSelected = enable && selectedPosition == dataPosition

                // Events that already match data.c are dropped, and the row is not rebound here.
                itemView.item_cb.setOnCheckedChangeListener { _, isChecked ->
                    if (data.c == isChecked) return@setOnCheckedChangeListener

                    onCheckChange?.invoke(data, isChecked)
                }
                itemView.setOnClickListener {
                    onItemClick?.invoke(data)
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
