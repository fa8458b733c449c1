/*
 * Lists a scheme's other vehicles with one check box each. Every vehicle starts checked. Only the
 * unchecked ones are remembered, in a set shared by all rows. Callers read unCheckedData, in list
 * order, to leave those vehicles out when new prices are copied.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

/**
 * The scheme's other vehicles, each with a box: the checked ones take the scheme's new prices.
 */
class MaintainSchemeSyncVehicleAdapter(context: Context?) : RecyclerArrayAdapter<SchemeVehicleBean>(context) {

    /**
     * Membership follows SchemeVehicleBean's equals and hashCode. A vehicle missing from the set
     * counts as checked.
     */
    private val unChecked = HashSet<SchemeVehicleBean>()

    /**
     * The vehicles left unchecked.
     */
    val unCheckedData: List<SchemeVehicleBean>
        get() = allData.filter { it in unChecked }

    /**
     * Clearing the set marks every vehicle as checked. The redraw makes the boxes match.
     */
    fun checkAll() {
        unChecked.clear()
        notifyDataSetChanged()
    }

    fun unCheckAll() {
        // Adds every current item, so items added later still start checked.
        unChecked.addAll(allData)
        notifyDataSetChanged()
    }

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder<SchemeVehicleBean>(parent, R.layout.maintain_recycle_item_sync_vehicle) {
        override fun setData(data: SchemeVehicleBean) {
            super.setData(data)
            itemView.findViewById<CheckBox>(R.id.cb_vehicle).apply {
                // Detached first so that setting isChecked for this bind does not change the set.
                setOnCheckedChangeListener(null)
                text = data.name
                isChecked = data !in unChecked
                // A tap updates only the set. No redraw is needed because the box already shows
                // the new state.
                setOnCheckedChangeListener { _, isChecked -> if (isChecked) unChecked.remove(data) else unChecked.add(data) }
            }
        }
    }
}
