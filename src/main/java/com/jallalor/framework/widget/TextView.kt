/*
 * Replaces a TextView's left compound drawable, bounded to its minimum size, keeping the other
 * three; null clears the left one.
 */
package com.jallalor.framework.widget

import android.graphics.drawable.Drawable
import android.widget.TextView

fun TextView.drawableLeft(drawable:Drawable?) {
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    this.setCompoundDrawables(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3])
}

fun TextView.drawableLeft(id:Int) {
    var drawable=resources.getDrawable(id)
    drawableLeft(drawable)


}
