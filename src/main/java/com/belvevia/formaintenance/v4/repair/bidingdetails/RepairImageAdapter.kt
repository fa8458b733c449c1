/*
 * Shows a list of image URL strings in a recycler. Each string is loaded into the row's image view
 * with Glide, with a gray placeholder. The adapter's corners flag is copied into each holder when
 * the holder is created. That flag picks either a center-cropped, rounded-corner load or a plain
 * load.
 */
package com.belvevia.formaintenance.v4.repair.bidingdetails

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView

import com.belvevia.formaintenance.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.jallalor.arch.common.extension.getColor
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class RepairImageAdapter(context: Context) : RecyclerArrayAdapter<String>(context) {

    /**
     * Read only when a holder is created, so a change affects only holders created afterward.
     */
    var corners = false

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return ViewHolder(corners, parent!!)
    }

    class ViewHolder(var corners: Boolean = false, parent: ViewGroup) :
        BaseViewHolder<String>(parent, R.layout.v4_repair_recycler_bidding_details_img) {

        override fun setData(data: String?) {
            super.setData(data)

            // A null item is turned into an empty string, so load always gets a non-null model.
            val url = data ?: ""

            if (corners) {
                // Center-crop runs first, so the 4-pixel corner radius is cut from the cropped
                // image. A margin of 0 rounds the image right at its edges.
                val options = RequestOptions.bitmapTransform(
                    MultiTransformation<Bitmap>(
                        CenterCrop(),
                        RoundedCornersTransformation(4, 0, RoundedCornersTransformation.CornerType.ALL)
                    )
                )
                Glide.with(context)
                    .load(url)
                    .apply(options.placeholder(ColorDrawable(getColor(R.color.qd_bg_gray))))
                    .into(itemView.findViewById<ImageView>(R.id.ivImg))
            } else {
                // Unlike the rounded branch, this request is scoped to the image view rather than
                // the holder's context.
                Glide.with(itemView.findViewById<ImageView>(R.id.ivImg))
                    .load(url)
                    .apply(RequestOptions()
                        .placeholder(ColorDrawable(getColor(R.color.qd_bg_gray))))
                    .into(itemView.findViewById<ImageView>(R.id.ivImg))
            }
        }
    }

}
