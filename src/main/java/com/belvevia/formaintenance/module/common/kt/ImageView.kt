/*
 * Loads images into an ImageView. setNetImage fetches a URL through Glide, and setImageAdapter
 * picks a local drawable by name, preferring an "ims_"-prefixed name when isPlat() returns true.
 */
package com.belvevia.formaintenance.module.common.kt

import android.graphics.Bitmap
import android.widget.ImageView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.CommonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

fun ImageView.setNetImage(url: String, radius: Int? = 0) {
    // Center-crop runs before the corner rounding, so the corners are cut on the cropped bitmap; a
    // null or 0 radius gives square corners.
    val transformation = MultiTransformation<Bitmap>(CenterCrop(),
        RoundedCornersTransformation(radius
            ?: 0, 0, RoundedCornersTransformation.CornerType.ALL))
    Glide.with(context)
        .load(url)
        .apply(RequestOptions()
            .placeholder(R.drawable.img_ad_banner_def)
            .transform(transformation))
        .into(this)
}

fun ImageView.setImageAdapter(drawableRes: String) {
    try {
        val drawableResName = if (isPlat()) "ims_${drawableRes}" else drawableRes
        val idrawableRes = context.resources.getIdentifier(drawableResName, "drawable",
                CommonUtils.getTopPacakge(context))
        if (idrawableRes == 0) {//未匹配到时，按原资源名再次匹配
            val originalRes = context.resources.getIdentifier(drawableRes, "drawable",
                            CommonUtils.getTopPacakge(context))
            // getIdentifier returns 0 when neither name exists, and then the view keeps whatever
            // image it already shows.
            if (originalRes != 0) {
                setImageResource(originalRes)
            }
        } else {
            setImageResource(idrawableRes)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
