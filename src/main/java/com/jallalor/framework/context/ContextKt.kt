/*
 * Extension helpers on Context for showing toasts from any thread, a non-cancelable progress
 * dialog, theme attribute reads, and resource id lookup by name. Name lookups use
 * Resources.getIdentifier in the context's own package and return 0 when nothing matches.
 * Styleable lookups reflect on that package's R$styleable class and return null or 0 on any
 * failure.
 */
package com.jallalor.framework.context

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.util.TypedValue
import android.widget.Toast
import com.jallalor.framework.R
import com.jallalor.framework.util.appExecutors
import com.jallalor.framework.util.isOnMainThread

/**
 * Off the main thread, the toast is posted to the main-thread executor; a null context shows
 * nothing.
 */
fun Context?.showToast(message: String) {
    val context = this@showToast
    if (context != null) {
        if (isOnMainThread()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } else {
            appExecutors.mainThread.execute {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

fun Context?.showToast(messageId: Int) {
    // Throws NullPointerException for a null context, unlike the String overload.
    val message = this@showToast?.resources?.getString(messageId)
        ?: throw NullPointerException()
    showToast(message)
}

/**
 * Returns null for a null context; otherwise the dialog is already shown and back cannot cancel
 * it, so the caller must dismiss the returned Dialog.
 */
fun Context?.showProgressDialog(title: CharSequence? = null, message: CharSequence? = null): Dialog? {
    return if (this != null) {
        val dg = ProgressDialog(this)
        dg.setTitle(title)
        dg.setMessage(message)
        dg.setCancelable(false)
        dg.show()
        dg
    } else {
        null
    }
}

val Context.windowLightStatusBar: Boolean
    get() {
        var ret = false
        // Gives false when the theme is missing; the TypedArray is recycled after reading.
        theme?.obtainStyledAttributes(R.styleable.StatusBar)?.apply {
            ret = getBoolean(R.styleable.StatusBar_windowLightStatusBar, false)
            recycle()
        }
        return ret
    }

fun Context.getAttrData(resId: Int): Int {
    val typedValue = TypedValue()
    // With resolveRefs true, references are followed, so data holds the final value, for example a
    // color int.
    theme.resolveAttribute(resId, typedValue, true)
    return typedValue.data
}

fun Context.getAttrTypedValue(resId: Int): TypedValue {
    val typedValue = TypedValue()
    theme.resolveAttribute(resId, typedValue, true)
    return typedValue
}

fun Context.getLayoutId(name: String): Int {
    return resources.getIdentifier(name, "layout", packageName)
}

fun Context.getStringId(name: String): Int {
    return resources.getIdentifier(name, "string", packageName)
}

fun Context.getDrawableId(name: String): Int {
    return resources.getIdentifier(name, "drawable", packageName)
}

fun Context.getStyleId(name: String): Int {
    return resources.getIdentifier(name, "style", packageName)
}

fun Context.getIdIdentifier(name: String): Int {
    return resources.getIdentifier(name, "id", packageName)
}

fun Context.getColorId(name: String): Int {
    return resources.getIdentifier(name, "color", packageName)
}

fun Context.getDimenId(name: String): Int {
    return resources.getIdentifier(name, "dimen", packageName)
}

fun Context.getAnimId(name: String): Int {
    return resources.getIdentifier(name, "anim", packageName)
}

fun Context.getStyleableIntArray(name: String): IntArray? {
    return try {
        val stylable = Class.forName("$packageName.R\$styleable")
        stylable.getDeclaredField(name).get(null) as IntArray
    } catch (e: Throwable) {
        null
    }
}


fun Context.getStyleableIntArrayIndex(name: String): Int {
    return try {
        val stylable = Class.forName("$packageName.R\$styleable")
        // Any Throwable, including a field that isn't an Int, yields 0, which cannot be told apart
        // from a real index 0.
        stylable.getDeclaredField(name).get(null) as Int
    } catch (e: Throwable) {
        0
    }
}
