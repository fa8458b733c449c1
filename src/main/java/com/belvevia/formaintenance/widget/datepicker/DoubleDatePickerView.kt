/*
 * Inflates a date-picker layout into this FrameLayout and fills three private string lists with
 * candidate year, month and day labels, all during construction through init.
 */
package com.belvevia.formaintenance.widget.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cn.qqtheme.framework.utils.DateUtils
import com.belvevia.formaintenance.R

class DoubleDatePickerView : FrameLayout {

    private val years = mutableListOf<String>()
    private val months = mutableListOf<String>()
    private val days = mutableListOf<String>()

    constructor(context: Context) : super(context)
    /**
     * Delegates to the three-argument constructor, so views built from XML run init and
     * setListener; the context-only constructor above runs neither.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
        setListener()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.qd_view_double_date_picker, this)

        // The range is inclusive, so this adds 51 year labels, from 2000 to 2050.
        for (year in 2000..2050) {
            years.add(year.toString())
        }

        for (month in 1..12) {
            months.add(DateUtils.fillZero(month))
        }

        for (day in 1..31) {
            days.add(DateUtils.fillZero(day))
        }

    }

    private fun setListener() {
    }
}
