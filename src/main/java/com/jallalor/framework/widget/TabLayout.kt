/*
 * Adds select(index) to two tab layouts; the material version ignores indexes without a tab.
 */
package com.jallalor.framework.widget

import com.flyco.tablayout.CommonTabLayout
import com.google.android.material.tabs.TabLayout

fun TabLayout.select(index:Int) {
    val tab = getTabAt(index)
    if (tab != null) {
        tab.select()
    }
}

fun CommonTabLayout.select(index: Int) {
    currentTab = index
}
