package com.belvevia.formaintenance.module.common.kt

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * The View cast selects Glide.with(View), which ties the load to this view.
 */
fun ImageView.load(url: String) {
    Glide.with(this as View).load(url).into(this)
}
