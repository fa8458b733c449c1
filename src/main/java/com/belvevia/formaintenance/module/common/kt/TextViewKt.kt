/*
 * Sets compound drawables and button backgrounds on a TextView. Each drawable setter sizes the
 * drawable, then replaces one slot of the left, top, right, bottom array while passing the other
 * three back. The id overloads load the resource and delegate, and drawableLeftAdapter resolves a
 * resource name before calling drawableLeft.
 */
package com.belvevia.formaintenance.module.common.kt

import android.graphics.drawable.Drawable
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.CommonUtils

fun TextView.drawableRight(drawable: Drawable?) {
    // setCompoundDrawables draws with the drawable's own bounds, so these are set first, from its
    // minimum size. A null drawable clears that slot.
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    setCompoundDrawables(
        compoundDrawables[0],
        compoundDrawables[1], drawable,
        compoundDrawables[3]
    )
}

fun TextView.drawableRight(id: Int) {
    drawableRight(resources.getDrawable(id))
}

fun TextView.drawableLeft(drawable: Drawable?) {
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    setCompoundDrawables(
        drawable, compoundDrawables[1],
        compoundDrawables[2], compoundDrawables[3]
    )
}

fun TextView.drawableLeft(id: Int) {
    drawableLeft(resources.getDrawable(id))
}

fun TextView.drawableTop(drawable: Drawable?) {
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    setCompoundDrawables(
        compoundDrawables[0],
        drawable, compoundDrawables[2], compoundDrawables[3]
    )
}

fun TextView.drawableTop(id: Int) {
    drawableTop(resources.getDrawable(id))
}

fun TextView.drawableLeftAdapter(drawableRes: String) {
    try {
        var drawableName = drawableRes
        // When isPlat() is true, the "ims_" prefixed name is tried first: "ic_car" looks up
        // "ims_ic_car", then falls back to "ic_car". Otherwise both lookups use the same name.
        if (isPlat()) {
            drawableName = "ims_$drawableRes"
        }
        val app = context
        var drawableId = app.resources.getIdentifier(
            drawableName, "drawable",
            CommonUtils.getTopPacakge(app)
        )
        // getIdentifier returns 0 when no such resource exists; if neither name is found, the
        // drawables are left as they were.
        if (drawableId != 0) {
            drawableLeft(drawableId)
        } else {
            drawableId = app.resources.getIdentifier(
                drawableRes, "drawable",
                CommonUtils.getTopPacakge(app)
            )
            if (drawableId != 0) {
                drawableLeft(drawableId)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

/**
 * 单个button设置可用及样式
 */
fun TextView.setBtnEnable(enable: Boolean) {
    enable.yes {
        setBackgroundResource(R.drawable.qd_rect_yellow_6dp)
    }.otherwise {
        setBackgroundResource(R.drawable.qd_rect_gray_6dp)
    }
    isEnabled = enable
}

/**
 * 多个密码输入框判断
 */
inline fun TextView.setPasswordEnable(vararg passwords: String?) {
    // Because the function is inline, the return in this lambda exits setPasswordEnable itself.
    // The first invalid entry sets gray and stops, so yellow remains only when all entries pass.
    // With no arguments the background is untouched, and isEnabled is never changed.
    passwords.forEach { text ->
        if (!text.passwordValidate()) {
            setBackgroundResource(R.drawable.qd_rect_gray_6dp)
            return
        }
        setBackgroundResource(R.drawable.qd_rect_yellow_6dp)
    }
}
