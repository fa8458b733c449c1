/*
 * Shows a list of strings, one row each from the item_copy layout, with a vertical divider after
 * every row except the last. The row text and the divider are set in the bind overload that takes
 * payloads, after the base bind has run.
 */
package com.jallalor.mds.im.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.mds.im.R

class CopyWindowAdapter( context: Context?) : RecyclerArrayAdapter<String>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return object : BaseViewHolder<String>(parent, R.layout.item_copy) {
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        holder.itemView.findViewById<TextView>(R.id.tv_copy).text = mObjects[position]
        // Only the final row hides the divider. Other rows set it back to VISIBLE because a
        // recycled holder may still be GONE from when it held the last row. With three items,
        // position 2 hides it and positions 0 and 1 show it.
        if(position == mObjects.size -1){
            holder.itemView.findViewById<View>(R.id.verLine).visibility = View.GONE
        }else{
            holder.itemView.findViewById<View>(R.id.verLine).visibility = View.VISIBLE
        }
    }
}
