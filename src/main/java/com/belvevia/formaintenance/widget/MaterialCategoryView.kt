/*
 * Three-option picker for a material category: tapping one of three text views highlights it,
 * stores its code and reports that code through onPicker. setCategoryData applies an initial
 * selection only once, while taps can change the selection any number of times, and
 * getCategoryData reads back the current code.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.belvevia.formaintenance.R
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import kotlinx.android.synthetic.main.qd_view_material_catgory.view.*

/**
 *@des : 物料
 */

class MaterialCategoryView : FrameLayout {

    // Called after each tap with the newly selected code, which is one of the companion constants.
    var onPicker: ((category: String) -> Unit)? = null
    // Starts as the first option's code before any highlight has been drawn.
    private var category = CATGORY_GENGHUAN
    // Set by the first setCategoryData call so that later calls are ignored; taps do not set it.
    private var hasInit = false

    constructor(context: Context) : super(context)

    // Inflates the layout, then registers the click listeners, which need the inflated views to
    // exist.
    @JvmOverloads
    constructor(
        context: Context,
        set: AttributeSet?,
        defStyle: Int = 0
    ) : super(context, set, defStyle) {
        initView()
        setListener()
    }


    private fun initView() {
        inflate(context, R.layout.qd_view_material_catgory, this)
    }


    fun setCategoryData(category: String) {
        // Once an initial category has been applied, later calls do nothing, even when they pass a
        // different value.
        if (hasInit) return
        this.category = category
        switchItem(category)
        hasInit = true
    }

    fun getCategoryData() = category

    private fun setListener() {
        // Each tap selects its option before invoking onPicker, so the callback receives the new
        // code.
        tvFirst.setThrottleOnClickListener {
            switchItem(CATGORY_GENGHUAN)
            onPicker?.invoke(this.category)
        }
        tvSecond.setThrottleOnClickListener {
            switchItem(CATGORY_YANGHU)
            onPicker?.invoke(this.category)
        }
        tvThird.setThrottleOnClickListener {
            switchItem(CATGORY_QINGXI)
            onPicker?.invoke(this.category)
        }
    }

    // Resets all three options to the unselected look, then highlights the matching one. A code
    // other than the three constants is still stored but leaves no option highlighted. Example:
    // switchItem("2") gives tvSecond the picker background and orange text, and the others stay
    // disabled.
    private fun switchItem(category: String) {
        this.category = category
        tvFirst.setBackgroundResource(R.drawable.qd_rect_business_category_picker_disable)
        tvSecond.setBackgroundResource(R.drawable.qd_rect_business_category_picker_disable)
        tvThird.setBackgroundResource(R.drawable.qd_rect_business_category_picker_disable)
        tvFirst.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
        tvSecond.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
        tvThird.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
        when (category) {
            CATGORY_GENGHUAN -> {
                tvFirst.setBackgroundResource(R.drawable.qd_rect_business_category_picker)
                tvFirst.setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))
            }
            CATGORY_YANGHU -> {
                tvSecond.setBackgroundResource(R.drawable.qd_rect_business_category_picker)
                tvSecond.setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))
            }
            CATGORY_QINGXI -> {
                tvThird.setBackgroundResource(R.drawable.qd_rect_business_category_picker)
                tvThird.setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))
            }
        }
    }


    // Codes stored and reported for the three options, matching tvFirst, tvSecond and tvThird in
    // that order.
    companion object {
        const val CATGORY_GENGHUAN: String = "1"
        const val CATGORY_YANGHU: String = "2"
        const val CATGORY_QINGXI: String = "3"
    }

}
