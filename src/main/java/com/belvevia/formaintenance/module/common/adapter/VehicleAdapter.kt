/*
 * Shows the name of each vehicle in a scheme as one text row, with no click handling.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

/**
 * The names of a scheme's vehicles.
 */
class VehicleAdapter(context: Context?) : RecyclerArrayAdapter<SchemeVehicleBean>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = ViewHolder(parent)

    class ViewHolder(parent: ViewGroup) : BaseViewHolder<SchemeVehicleBean>(parent, R.layout.vehicle_item_layout) {
        override fun setData(data: SchemeVehicleBean) {
            super.setData(data)
            // The name is the only field shown for each vehicle.
            itemView.findViewById<TextView>(R.id.item_tv).text = data.name
        }
    }
}
