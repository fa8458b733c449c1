/*
 * A tab title view that pairs a label with a numeric badge. While the pager scrolls, onLeave and
 * onEnter blend the label colour between two greys and shrink or grow the whole view between full
 * size and mMinScale, and selection only toggles bold text. updateCount keeps the badge text, its
 * visibility and mCount in step, and getCount reads back the stored, capped value.
 */
package com.belvevia.formaintenance.widget.indicators

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.magicindicator.buildins.ArgbEvaluatorHolder
import com.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import kotlinx.android.synthetic.main.qd_item_message_indicator.view.*

class MessageIndicatorView : FrameLayout, IPagerTitleView {
    // This is the smallest scale a tab reaches when it has fully left or not yet entered.
    private var mMinScale = 0.75f
    var mCount = 0

    constructor(context: Context) : super(context) {
        init()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.qd_item_message_indicator, this)
        // This call must follow inflation because tvBadgeCount lives in the inflated layout, and
        // it starts the badge hidden with mCount at 0.
        updateCount(0)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        val color = ArgbEvaluatorHolder.eval(leavePercent, ContextCompat.getColor(context, R.color.qd_text_22), ContextCompat.getColor(context, R.color.qd_text_66))
        tvTabName.setTextColor(color)
        // The scale falls linearly from 1 to mMinScale, so at leavePercent 0.4 it is 1 - 0.25 ×
        // 0.4 = 0.9.
        scaleX = 1.0f + (mMinScale - 1.0f) * leavePercent
        scaleY = 1.0f + (mMinScale - 1.0f) * leavePercent
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        val color = ArgbEvaluatorHolder.eval(enterPercent, ContextCompat.getColor(context, R.color.qd_text_66), ContextCompat.getColor(context, R.color.qd_text_22))
        tvTabName.setTextColor(color)
        // The scale rises from mMinScale to 1, for example 0.75 + 0.25 × 0.4 = 0.9 at enterPercent
        // 0.4.
        scaleX = mMinScale + (1.0f - mMinScale) * enterPercent
        scaleY = mMinScale + (1.0f - mMinScale) * enterPercent
    }

    override fun onSelected(index: Int, totalCount: Int) {
        tvTabName.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        tvTabName.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    fun updateCount(count: Int) {
        tvBadgeCount.visibility = if (count > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Counts above 99 show "99+" and store 99, so getCount never returns more than 99. Counts
        // of zero or below hide the badge but are still stored as given.
        if (count > 99) {
            tvBadgeCount.text = "99+"
            mCount = 99
        } else {
            tvBadgeCount.text = count.toString()
            mCount = count
        }
    }

    fun getCount(): Int {
        return mCount
    }

    fun setText(tabName: String) {
        val tvTabName = findViewById<TextView>(R.id.tvTabName)
        tvTabName.text = tabName
    }


}
