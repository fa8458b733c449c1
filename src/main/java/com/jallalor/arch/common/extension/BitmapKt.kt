/*
 * Wraps a Bitmap in a BitmapDrawable sized by a context's resources. The default context is
 * Common.appContext, so Common.init must have run first.
 */
package com.jallalor.arch.common.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.jallalor.arch.common.Common

/**
 * Bitmap转Drawable
 * @return Drawable
 */
fun Bitmap.toDrawable(context: Context = Common.appContext): Drawable {
    return BitmapDrawable(context.resources, this)
}
