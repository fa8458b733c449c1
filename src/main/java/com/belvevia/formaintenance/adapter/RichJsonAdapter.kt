/*
 * Shows an editable list of rich content blocks, each with an image, a description text, a clear
 * button and an add button, and supports drag reordering through DraggableModule. The adapter only
 * renders. Each tap is passed with its RichJson to one of four callbacks that the host sets, and
 * an unset callback makes that tap do nothing.
 */
package com.belvevia.formaintenance.adapter

import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.RichJson
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class RichJsonAdapter(data: MutableList<RichJson>) :
        BaseQuickAdapter<RichJson, BaseViewHolder>(R.layout.qd_item_richjson, data), DraggableModule {

    var onImageInsert: ((item: RichJson) -> Unit)? = null
    var onTextEdit: ((item: RichJson) -> Unit)? = null
    var onClear: ((item: RichJson) -> Unit)? = null
    var onAdd: ((item: RichJson) -> Unit)? = null


    override fun convert(helper: BaseViewHolder, item: RichJson) {
        val ivRichImage = helper.getView<ImageView>(R.id.ivRichImage)
        val tvRichText = helper.getView<TextView>(R.id.tvRichText)
        val ivRichClear = helper.getView<ImageView>(R.id.ivRichClear)
        val ivRichAdd = helper.getView<ImageView>(R.id.ivRichAdd)

        // A null or empty URL skips loading and shows the placeholder.
        if (item.imageURL.isNullOrEmpty()) {
            // Setting the placeholder explicitly also replaces any image that a recycled view
            // still shows from an earlier item.
            ivRichImage.setImageResource(R.drawable.qd_icon_rich_edit_img)
        }
        item.imageURL?.run {
            if (isNotEmpty()) {
                ImageLoader.build()
                        .load(item.imageURL)
                        .context(context)
                        .placeholder(R.drawable.qd_icon_rich_edit_img)
                        .error(R.drawable.qd_icon_rich_edit_img)
                        .into(ivRichImage)
            }
        }
        // Set on every bind, so a recycled view never keeps the previous block's text.
        tvRichText.text = item.descriptionStr


        // Listeners are reset on every bind, so each click reports the item bound last rather than
        // one the view showed before recycling.
        ivRichImage.setThrottleOnClickListener {
            onImageInsert?.invoke(item)
        }
        tvRichText.setThrottleOnClickListener {
            onTextEdit?.invoke(item)
        }
        ivRichClear.setThrottleOnClickListener {
            onClear?.invoke(item)
        }
        ivRichAdd.setThrottleOnClickListener {
            onAdd?.invoke(item)
        }
    }
}
