/*
 * Shows CommonsBean items in a recycler list, one row from item_common_words per item. The row
 * shows the item's content. An item with id -1000 is coloured color_FE821F and every other item is
 * black.
 */
package com.jallalor.mds.im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.mds.im.R
import com.jallalor.mds.im.bean.CommonsBean

class CommonWordsAdapter(context:Context): RecyclerArrayAdapter<CommonsBean>(context) {


    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(parent)
    }



    /**
     * The view is inflated with attachToRoot false, so the RecyclerView adds the row itself.
     */
    class ViewHolder(parent: ViewGroup?) : BaseViewHolder<CommonsBean>(LayoutInflater.from(parent!!.context).inflate(R.layout.item_common_words, parent,false)) {
        override fun setData(data: CommonsBean?) {
            super.setData(data)
            if (data!!.id==-1000){
                itemView.findViewById<TextView>(R.id.tvCommonWords).setTextColor(context.resources.getColor(R.color.color_FE821F))
            }else{
                // View holders are reused, so black must be set again here. Otherwise a row that
                // earlier showed a -1000 item would keep that colour.
                itemView.findViewById<TextView>(R.id.tvCommonWords).setTextColor(context.resources.getColor(R.color.black))
            }
            itemView.findViewById<TextView>(R.id.tvCommonWords).text=data.content
        }
    }
}
