/*
 * Binds store-scope items to rows holding a name and a checkbox. Each item's checked flag (1 or 0)
 * stays in step with the box, whether the user taps the box or the row.
 */
package com.belvevia.formaintenance.v4.personal.stroe.scope

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeData
import com.belvevia.formaintenance.module.common.repository.bean.isChecked
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class StoreScopeAdapter(context: Context) :
    RecyclerArrayAdapter<StoreScopeData>(context) {

    override fun OnCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<StoreScopeData> {
        return ViewHolder(parent!!)
    }

    /**
     * Called from the row click listener. It flips the flag by isChecked(), so a checked item
     * becomes 0 and any other becomes 1, then rebinds the row so the checkbox shows the new state.
     */
    fun toggleChecked(position: Int) {
        val data = getAllData()[position]
        data.checked = if (data.isChecked()) 0 else 1
        notifyItemChanged(position)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder<StoreScopeData>(
            parent,
            R.layout.mine_recycle_item_store_scope
        ) {

        override fun setData(data: StoreScopeData) {
            super.setData(data)
            itemView.findViewById<TextView>(R.id.tvName).text = data.name
            // Detach first because the holder may be recycled. Otherwise setting isChecked would
            // fire the listener still bound to the previously shown item and overwrite that item's
            // flag.
            itemView.findViewById<CheckBox>(R.id.cbItem).setOnCheckedChangeListener(null)
            itemView.findViewById<CheckBox>(R.id.cbItem).isChecked = data.isChecked()
            itemView.findViewById<CheckBox>(R.id.cbItem).setOnCheckedChangeListener { _, isChecked ->
                data.checked = if (isChecked) 1 else 0
            }
        }
    }

}
