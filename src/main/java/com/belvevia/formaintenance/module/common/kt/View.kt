package com.belvevia.formaintenance.module.common.kt

import android.view.View
import android.widget.TextView

/**
 * Shows the view, or hides it without keeping its space.
 */
fun View.setVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * The text shown, as a string.
 */
val TextView.value: String
    get() = text.toString()
