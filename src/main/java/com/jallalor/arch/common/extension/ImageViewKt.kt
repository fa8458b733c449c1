/*
 * Shows a resource, or hides the view but keeps its layout space.
 */
package com.jallalor.arch.common.extension

import android.view.View
import android.widget.ImageView

fun ImageView.setImageResourceOrInvisible(res:Int?) {
    if (res != null) {
        visibility = View.VISIBLE
        setImageResource(res)
    } else {
        visibility = View.INVISIBLE
    }
}
