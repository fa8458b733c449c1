/*
 * Sets up a RecyclerView as a vertical list with a colored divider, or hides its vertical scroll
 * bar and overscroll effect.
 */
package com.belvevia.formaintenance.module.common.kt

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.view.divider.BaseDecoration

fun RecyclerView.initWithDivider(adapter: RecyclerView.Adapter<*>, height: Int = R.dimen.divider_05dp) {
    this.run {
        addItemDecoration(BaseDecoration.create(ContextCompat.getColor(this@initWithDivider.context, R.color.page_bg2),
            resources.getDimensionPixelSize(height)))
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }
}

fun RecyclerView.hideVerticalScrollBar() {
    this.run {
        overScrollMode = View.OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false
    }
}
