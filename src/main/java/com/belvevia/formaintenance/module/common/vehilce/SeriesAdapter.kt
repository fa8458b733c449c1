/*
 * Binds VehicleSeries rows into vehicle_item_layout: the label shows e, the checkbox shows c, and
 * the arrow image appears only when the series has child models in s. A row whose u flag is set is
 * disabled: its checkbox and label are greyed and not clickable. A tap anywhere on the row goes to
 * onItemClick with the row position, and checkbox toggles go to onCheckChange. Both callbacks are
 * set by the caller and are skipped while null.
 */
package com.belvevia.formaintenance.module.common.vehilce

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isNullOrEmpty
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSeries
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.EditAbleRecyclerAdapter
import kotlinx.android.synthetic.main.vehicle_item_layout.view.*

class SeriesAdapter constructor(context: Context) : EditAbleRecyclerAdapter<VehicleSeries>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent)
    }

    // Returns true as soon as any child model in s has c set; a null or empty s gives false.
    fun childChoose(data: VehicleSeries): Boolean {
        data.s?.forEach {
            if (it.c) {
                return true
            }
        }
        return false
    }

    var onItemClick: ((series: VehicleSeries, position: Int) -> Unit)? = null
    var onCheckChange: ((series: VehicleSeries, isChecked: Boolean) -> Unit)? = null

    // Compared against each row's dataPosition when binding; -1 matches no row.
    var selectedPosition = -1
    inner class ViewHolder(parent: ViewGroup?) : BaseViewHolder<VehicleSeries>(parent, R.layout.vehicle_item_layout) {
        override fun setData(data: VehicleSeries?) {
            super.setData(data)
            data?.let {
                itemView.findViewById<TextView>(R.id.item_tv).text = data.e
                // u set means the row is locked, so the label also never shows as selected.
                val mDischeck = !data.u
                // The old listener is removed before isChecked is set, so rebinding a recycled
                // view does not report the new row's state through the previous row's callback.
                itemView.item_cb.setOnCheckedChangeListener(null)
                itemView.item_cb.isEnabled = mDischeck
                itemView.item_tv.isEnabled = mDischeck
                itemView.item_cb.isChecked = data.c
                itemView.item_cb.isClickable = mDischeck
                if (data.s.isNullOrEmpty()) {
                    itemView.imageView6.visibility = View.GONE
                } else {
                    itemView.imageView6.visibility = View.VISIBLE
                }
                itemView.item_tv.isSelected = mDischeck && selectedPosition == dataPosition
                if (mDischeck) {
                    // a selected model inside the series marks the series as selected
                    itemView.item_tv.isSelected = childChoose(data)
                }
                itemView.item_cb.setOnCheckedChangeListener { _, isChecked ->
                    onCheckChange?.invoke(data, isChecked)
                }
                // Disabled rows still report row clicks; only their checkbox is locked.
                itemView.setOnClickListener {
                    onItemClick?.invoke(data, dataPosition)
                }

            }
        }

    }
}
