/*
 * Renders a drawable at its intrinsic size into a new Bitmap.
 */
package com.jallalor.arch.common.extension

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * 将drawable转换为bitmap
 */
fun Drawable.toBitmap(): Bitmap {
    val width = intrinsicWidth
    val height = intrinsicHeight
    // Non-opaque drawables need an alpha channel; opaque ones use the smaller 16-bit format.
    val config = if (opacity != PixelFormat.OPAQUE) {
        Bitmap.Config.ARGB_8888
    } else {
        Bitmap.Config.RGB_565
    }
    val bitmap = Bitmap.createBitmap(width, height, config)
    val canvas = Canvas(bitmap)
       // Drawables with no intrinsic size report -1, which makes createBitmap above throw; the new
       // bounds stay set on the drawable.
       setBounds(0, 0, width, height)
       draw(canvas)
    return bitmap
}
