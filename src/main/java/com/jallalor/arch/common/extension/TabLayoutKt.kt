/*
 * Sets margins on each tab by reaching TabLayout's private mTabStrip container through reflection.
 * Every tab gets zero padding, an equal share of the width through weight 1, and the given left,
 * right and bottom margins.
 */
package com.jallalor.arch.common.extension

import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import java.lang.reflect.Field

/**
 *@description: TabLayout 设置指示器的间距
 */
fun TabLayout.setIndicatorMargin(left:Int,right:Int,bottom:Int) {
    try {
        // If no field has this name, the exception is printed and no tab changes.
        val field: Field =this.javaClass.getDeclaredField("mTabStrip")
        field.setAccessible(true)
        val mTabStrip = field.get(this) as LinearLayout

        for (i in 0 until mTabStrip.childCount) {
            val tabView = mTabStrip.getChildAt(i)
            tabView.setPadding(0, 0, 0, 0)
            val params = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f
            )
            //设置指示器间距
            params.leftMargin = left
            params.rightMargin = right
            params.bottomMargin = bottom//设置指示器底部间距
            tabView.layoutParams=params
            tabView.invalidate()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
