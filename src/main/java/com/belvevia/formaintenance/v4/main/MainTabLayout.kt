/*
 * Bottom tab bar in which every child view is a tab. onFinishInflate wires each child's click to
 * select. It then marks the first child selected without calling the listener. A listener set
 * later through setOnItemSelect therefore hears only taps.
 */
package com.belvevia.formaintenance.v4.main

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 首页底部导航: each child of the layout is one tab; a click selects it and reports its position.
 */
class MainTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var onItemSelect: ((Int) -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (index in 0 until childCount) {
            getChildAt(index).setOnClickListener { select(index) }
        }
        select(0, false)
    }

    fun setOnItemSelect(onItemSelect: (Int) -> Unit) {
        this.onItemSelect = onItemSelect
    }

    private fun select(position: Int, notify: Boolean = true) {
        for (index in 0 until childCount) {
            // The tapped child becomes selected and every other child is cleared.
            getChildAt(index).isSelected = index == position
        }
        if (notify) onItemSelect?.invoke(position)
    }
}
