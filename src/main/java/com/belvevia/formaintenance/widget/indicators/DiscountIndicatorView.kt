/*
 * A tab title view for a pager navigator that inflates one layout holding tvTabName and restyles
 * that label as the navigator reports selection and scroll progress. onSelected and onDeselected
 * swap the label's circle background and its text colour outright. onLeave and onEnter blend only
 * the text colour between orange and dark grey, so the background changes only when selection
 * settles.
 */
package com.belvevia.formaintenance.widget.indicators

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.magicindicator.buildins.ArgbEvaluatorHolder
import com.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import kotlinx.android.synthetic.main.qd_item_discount_indicator.view.*

class DiscountIndicatorView : FrameLayout, IPagerTitleView {

    constructor(context: Context) : super(context) {
        init()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Inflation attaches the layout to this view, so tvTabName exists only after this runs,
        // and every callback below depends on it.
        LayoutInflater.from(context).inflate(R.layout.qd_item_discount_indicator, this)
    }
    var serviceModule: String? = null


    override fun onSelected(index: Int, totalCount: Int) {
        tvTabName.background = ContextCompat.getDrawable(context, R.drawable.qd_circle_light_yellow)
        tvTabName.setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        tvTabName.background = ContextCompat.getDrawable(context, R.drawable.qd_circle_gray_f0)
        tvTabName.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        // The colour goes from orange at leavePercent 0 to grey at 1, and at 0.5 it sits halfway
        // between the two.
        val color = ArgbEvaluatorHolder.eval(leavePercent,
            ContextCompat.getColor(context, R.color.qd_companyOrange),
            ContextCompat.getColor(context, R.color.qd_text_22))
        tvTabName.setTextColor(color)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        // This mirrors onLeave, going from grey at enterPercent 0 to orange at 1.
        val color = ArgbEvaluatorHolder.eval(enterPercent,
            ContextCompat.getColor(context, R.color.qd_text_22),
            ContextCompat.getColor(context, R.color.qd_companyOrange))
        tvTabName.setTextColor(color)
    }

    fun setTitleName(tittle: String?) {
        // A fresh lookup by id fills the same label the callbacks restyle.
        val tvTabName = findViewById<TextView>(R.id.tvTabName)
        tvTabName.text = tittle
    }


}
