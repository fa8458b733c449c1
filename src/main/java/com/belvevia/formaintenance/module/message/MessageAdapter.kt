/*
 * Binds Message items to rows of a recycler list. Every view type gets the same ViewHolder, which
 * inflates one row layout. On each bind the holder loads the type icon, message text and time,
 * plus a bracketed order-type tag whose colours and unread badge follow the read state. The
 * adapter also holds a replaceable click listener that starts as DefaultMessageClickListener.
 */
package com.belvevia.formaintenance.module.message

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.interfaceclass.OnMessageClickListener
import com.belvevia.formaintenance.module.common.kt.toDate
import com.belvevia.formaintenance.module.common.repository.bean.Message
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.constant.MessageServiceModule
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class MessageAdapter(context: Context) : RecyclerArrayAdapter<Message>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // viewType is ignored, so all rows share one layout.
        return ViewHolder(parent)
    }

    /**
     * The layout is inflated with attachToRoot false because the RecyclerView attaches the row
     * itself.
     */
    class ViewHolder(parent: ViewGroup) : BaseViewHolder<Message>(LayoutInflater.from(parent.context).inflate(R.layout.message_center_recycle_item_message, parent, false)) {
        @SuppressLint("SetTextI18n")
        override fun setData(data: Message?) {
            super.setData(data)
            // A null item leaves the row untouched, so a recycled row keeps whatever it showed
            // before.
            data?.let {
                // The same default banner is used both while loading and on error.
                ImageLoader.build().load(it.image.toString())
                        .context(context)
                        .placeholder(R.drawable.img_ad_banner_def)
                        .error(R.drawable.img_ad_banner_def)
                        .into(itemView.findViewById<ImageView>(R.id.ivMessageType))
                // The empty_half string resource is put in front of the message text.
                itemView.findViewById<TextView>(R.id.tvMessage).text = context.resources.getString(R.string.empty_half) + data.message
                itemView.findViewById<TextView>(R.id.tvTime).text = data.createTime.toDate()
                itemView.findViewById<TextView>(R.id.tvOrderType).visibility = View.VISIBLE
                // This takes the first MessageServiceModule whose value equals the order's
                // serviceModule, and gives null when none match.
                val module = MessageServiceModule.values().find { service -> service.value == data.orderInfo.serviceModule }
                // Both branches set the badge and both colours, so a recycled row never keeps the
                // colours of its previous item. INVISIBLE keeps the badge's space in the layout.
                if (data.isReaded()) {
                    itemView.findViewById<TextView>(R.id.tvUnRead).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.tvMessage).setTextColor(ContextCompat.getColor(context, R.color.qd_text_label3))
                    itemView.findViewById<TextView>(R.id.tvOrderType).setTextColor(ContextCompat.getColor(context, R.color.qd_text_label3))
                } else {
                    itemView.findViewById<TextView>(R.id.tvUnRead).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvMessage).setTextColor(ContextCompat.getColor(context, R.color.qd_text_label))
                    itemView.findViewById<TextView>(R.id.tvOrderType).setTextColor(ContextCompat.getColor(context, R.color.qd_text_label))
                }
                // When no module matched, module?.desc is null and the concatenation prints it as
                // text, for example "【null】" followed by additional.
                itemView.findViewById<TextView>(R.id.tvOrderType).text = "【" + module?.desc + "】" + data.additional
            }
        }
    }

    /**
     * This is public and mutable, so callers can swap in their own handling of message clicks.
     */
    var mMessageClickListener: OnMessageClickListener = DefaultMessageClickListener
}
