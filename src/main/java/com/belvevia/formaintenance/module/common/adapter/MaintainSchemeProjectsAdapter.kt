/*
 * Lists maintenance items with four check boxes each: first, small, big and custom maintenance.
 * Every box writes its state straight back into the item bean, so the list data is the selection.
 */
package com.belvevia.formaintenance.module.common.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

/**
 * Maintenance items with a box per maintenance kind (first, small, big, custom) the item applies to.
 */
class MaintainSchemeProjectsAdapter(context: Context?) : RecyclerArrayAdapter<MaintainItemBean>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = ViewHolder(parent)

    class ViewHolder(parent: ViewGroup) : BaseViewHolder<MaintainItemBean>(parent, R.layout.maintain_recycle_item_project) {
        override fun setData(data: MaintainItemBean) {
            super.setData(data)
            itemView.findViewById<TextView>(R.id.tv_project_name).text = data.name
            // Each lambda writes only its own flag on this row's current bean.
            bind(R.id.cb_first, data.isApplyToFirst) { data.isApplyToFirst = it }
            bind(R.id.cb_small, data.isApplyToSmall) { data.isApplyToSmall = it }
            bind(R.id.cb_big, data.isApplyToBig) { data.isApplyToBig = it }
            bind(R.id.cb_custom, data.isApplyToCustom) { data.isApplyToCustom = it }
        }

        private fun bind(id: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
            itemView.findViewById<CheckBox>(id).apply {
                // Removing the old listener first stops a recycled row from writing the restored
                // state into the bean it showed before.
                setOnCheckedChangeListener(null)
                isChecked = checked
                // Attached only after isChecked is set, so only user taps reach onChange.
                setOnCheckedChangeListener { _, isChecked -> onChange(isChecked) }
            }
        }
    }
}
