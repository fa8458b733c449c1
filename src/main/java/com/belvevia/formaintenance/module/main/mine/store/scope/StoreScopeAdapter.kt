/*
 * Renders StoreScopeData rows as a name with a checkbox and tracks selection by name, not by
 * position, in a list supplied through setSelectedNames. Until a list is set, select and deselect
 * do nothing and no row reads as selected. Row clicks go through toggleSelection, which also
 * redraws the row, while checkbox taps change the list directly.
 */
package com.belvevia.formaintenance.module.main.mine.store.scope

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeData
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class StoreScopeAdapter(context: Context) : RecyclerArrayAdapter<StoreScopeData>(context) {
    /**
     * Holds the caller's list itself, so select and deselect change that same list.
     */
    private var selectedNames: MutableList<String>? = null

    /**
     * 获取选中名字
     */
    fun getSelectedNames(): MutableList<String>? {
        return selectedNames
    }

    /**
     * 设置选中名字
     */
    fun setSelectedNames(names: MutableList<String>?) {
        this.selectedNames = names
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<StoreScopeData> {
        return ViewHolder(parent)
    }

    /**
     * 是否已选中
     */
    fun isSelected(data: StoreScopeData): Boolean {
        return selectedNames?.contains(data.name) == true
    }

    /**
     * 选中
     */
    fun select(data: StoreScopeData) {
        // The guard keeps each name at most once, so a single remove in deselect clears it fully.
        if (!isSelected(data)) {
            selectedNames?.add(data.name)
        }
    }

    /**
     * 取消选中
     */
    fun deselect(data: StoreScopeData) {
        selectedNames?.remove(data.name)
    }

    /**
     * 选中与未选中交替
     */
    fun toggleSelection(data: StoreScopeData) {
        if (isSelected(data)) {
            deselect(data)
        } else {
            select(data)
        }
        // Rebinds the row so its checkbox shows the new state.
        notifyItemChanged(getPosition(data))
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder<StoreScopeData>(parent, R.layout.mine_recycle_item_store_scope) {
        override fun bind(data: StoreScopeData) {
            super.bind(data)
            itemView.findViewById<TextView>(R.id.tvName).text = data.name
            // The listener is cleared first because a recycled holder still carries the previous
            // row's listener, which would otherwise fire on setting isChecked and change the
            // previous row's selection.
            itemView.findViewById<CheckBox>(R.id.cbItem).setOnCheckedChangeListener(null)
            itemView.findViewById<CheckBox>(R.id.cbItem).isChecked = isSelected(data)
            itemView.findViewById<CheckBox>(R.id.cbItem).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    select(data)
                } else {
                    deselect(data)
                }
            }
        }

    }
}
