/*
 * Shows a list of image address strings. Each one is loaded into the row's ImageView through
 * ImageLoader, with the default banner drawable used as the placeholder while loading and as the
 * fallback on error.
 */
package com.belvevia.formaintenance.adapter

import android.widget.ImageView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EvaluateImageAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.v4_repair_recycler_bidding_details_img, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val ivImg = helper.getView<ImageView>(R.id.ivImg)
        ImageLoader
            .build()
            .load(item).context(context).placeholder(R.drawable.img_ad_banner_def).error(R.drawable.img_ad_banner_def)
            .into(ivImg)
    }
}
