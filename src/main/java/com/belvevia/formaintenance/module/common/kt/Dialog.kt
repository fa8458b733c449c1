package com.belvevia.formaintenance.module.common.kt

import android.app.Dialog

/**
 * Sets the dialog window's width in pixels.
 */
fun Dialog.setWidth(width: Int) {
    window?.let {
        val params = it.attributes
        params.width = width
        it.attributes = params
    }
}
