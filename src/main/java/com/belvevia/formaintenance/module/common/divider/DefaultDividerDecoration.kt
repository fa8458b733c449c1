/*
 * Draws a list divider with app defaults. A non-null context supplies the divider color and the y1
 * dimension resources. A null context gives gray and 1 px. Side padding defaults to 0.
 */
package com.belvevia.formaintenance.module.common.divider

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.belvevia.formaintenance.R
import com.jallalor.easyrecyclerview.decoration.DividerDecoration

class DefaultDividerDecoration(
    context: Context?,
    @ColorInt color: Int = context?.resources?.getColor(R.color.qd_color_divider) ?: Color.GRAY,
    @Px height: Int = context?.resources?.getDimensionPixelSize(R.dimen.y1)
        ?: 1,
    @Px paddingLeft: Int = 0,
    @Px paddingRight: Int = 0
) : DividerDecoration(
    color,
    height,
    paddingLeft,
    paddingRight
) {
    init {
        // This runs for every instance, whatever arguments were passed.
        setDrawLastItem(false)
    }
}
