/*
 * Shows three mutually exclusive category tabs and tracks which one is picked as 0, 1 or 2.
 * switchItem stores the choice, resets every tab to the disabled background and dark text, then
 * paints only the chosen tab orange. Taps call switchItem before onPicker, so the callback
 * receives the new value. setCategoryData seeds the selection from outside only once.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat.getColor

import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import kotlinx.android.synthetic.main.qd_view_business_category.view.*

class BusinessCategoryView : FrameLayout {

    private var category: Int = FIRST

    // Set by the first setCategoryData call; later calls are ignored, so after that only taps
    // change the selection.
    private var hasInit: Boolean = false

    var onPicker: ((Int) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    // All constructors end here, and inflation must run before setListener because the synthetic
    // tvFirst, tvSecond and tvThird lookups need the inflated children.
    constructor(context: Context, set: AttributeSet?, defStyle: Int) : super(context, set, defStyle) {
        initView()
        setListener()
    }

    private fun initView() {
        View.inflate(context, R.layout.qd_view_business_category, this)
    }

    // Until this first call switchItem has not run, so the tabs keep their layout styling even
    // though category starts at FIRST. A value outside 0 to 2 is still stored and returned by
    // getCategoryData, but leaves every tab in the disabled style.
    fun setCategoryData(category: Int) {
        if (!hasInit) {
            this.category = category
            switchItem(this.category)
            hasInit = true
        }
    }

    fun getCategoryData(): Int {
        return category
    }

    companion object {
        const val FIRST = 0;
        const val SECOND = 1;
        const val THIRD = 2;
    }

    private fun setListener() {
        tvFirst.setThrottleOnClickListener {
            switchItem(FIRST)
            onPicker?.invoke(category)
        }
        tvSecond.setThrottleOnClickListener {
            switchItem(SECOND)
            onPicker?.invoke(category)
        }
        tvThird.setThrottleOnClickListener {
            switchItem(THIRD)
            onPicker?.invoke(category)
        }
    }

    // For example, switchItem(SECOND) ends with only tvSecond orange and category equal to 1.
    private fun switchItem(category: Int) {
        this.category = category
        tvFirst.setBackgroundResource(R.drawable.qd_rect_business_category_picker_disable)
        tvSecond.setBackgroundResource(R.drawable.qd_rect_business_category_picker_disable)
        tvThird.setBackgroundResource(R.drawable.qd_rect_business_category_picker_disable)
        tvFirst.setTextColor(getColor(context, R.color.qd_text_22))
        tvSecond.setTextColor(getColor(context, R.color.qd_text_22))
        tvThird.setTextColor(getColor(context, R.color.qd_text_22))
        when (category) {
            FIRST -> {
                tvFirst.setBackgroundResource(R.drawable.qd_rect_business_category_picker)
                tvFirst.setTextColor(getColor(context, R.color.qd_companyOrange))
            }
            SECOND -> {
                tvSecond.setBackgroundResource(R.drawable.qd_rect_business_category_picker)
                tvSecond.setTextColor(getColor(context, R.color.qd_companyOrange))
            }
            THIRD -> {
                tvThird.setBackgroundResource(R.drawable.qd_rect_business_category_picker)
                tvThird.setTextColor(getColor(context, R.color.qd_companyOrange))
            }
        }
    }
}
