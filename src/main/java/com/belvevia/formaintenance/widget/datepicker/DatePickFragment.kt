/*
 * Builds a horizontal row of year, month and day WheelView columns, each followed by a label
 * TextView, and remembers the selected index of each column. The three string lists are public and
 * are assigned from outside before the row is built. When the year or month wheel changes, the day
 * list is rebuilt in place from DateUtils.calculateDaysInMonth, and the day wheel is reset to
 * match. The mode decides which columns are hidden and which listeners are attached. initRootView
 * returns a layout resource id, while initLayout builds its wheel row in code.
 */
package com.belvevia.formaintenance.widget.datepicker

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cn.qqtheme.framework.utils.DateUtils
import cn.qqtheme.framework.widgets.WheelView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4

/**
 * Page fragment for one date. Its lists and selections live in fields, not in arguments.
 */
class DatePickFragment : ReplaceFragmentV4() {
    companion object {
        /**
         * Mode values 0, 1 and 2 match DoubleDatePicker's constants: 0 shows all columns, 1 hides
         * the day column, 2 hides the year column.
         */
        val YEAR_MONTH_DAY = 0
        var YEAR_MONTH = 1
            private set
        var MONTH_DAY = 2
            private set
    }

    /**
     * When an index is 0, initLayout calls setItems without an index; any other value is passed as
     * the wheel's initial selection.
     */
    private var selectedMonthIndex: Int = 0
    private var selectedYearIndex: Int = 0
    private var selectedDayIndex: Int = 0
    /**
     * Styling applied the same way to all three wheels. textSize is also converted to Float for
     * the label TextViews.
     */
    protected var textSize = 15
    protected var textColorNormal = -0x444445
    protected var textColorFocus = -0x86cb
    protected var lineColor = -0x66698
    protected var lineVisible = true
    protected var offset = 1
    private val yearLabel = "年"
    private val monthLabel = "月"
    private val dayLabel = "日"

    /**
     * DoubleDatePicker's adapter replaces these lists with its own instances. So days.clear()
     * below also empties the picker's list and the other page's list.
     */
    var years = ArrayList<String>()
    var months = ArrayList<String>()
    var days = ArrayList<String>()
    /**
     * Fixed at YEAR_MONTH_DAY, so every column stays visible and both the year and month listeners
     * rebuild days.
     */
    private  val mode= YEAR_MONTH_DAY;
    /**
     * Returns a layout resource id, not a View, typed as Any.
     */
    override fun initRootView(): Any? {

        return R.layout.qd_view_double_date_picker

    }



    private fun initLayout(): View {
        val layoutParams: LinearLayout.LayoutParams
        val layout = LinearLayout(activity)
        layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT)
        layout.layoutParams = layoutParams
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER
        // One wrap_content params object is shared by all six children, and the parent's CENTER
        // gravity centres the row.
        val wheelParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val yearWheel = WheelView(activity)
        yearWheel.layoutParams = wheelParams
        yearWheel.setTextSize(textSize)
        yearWheel.setTextColor(textColorNormal, textColorFocus)
        yearWheel.setLineVisible(lineVisible)
        yearWheel.setLineColor(lineColor)
        yearWheel.setOffset(offset)
        layout.addView(yearWheel)
        val yearLabelView = TextView(activity)
        yearLabelView.layoutParams = wheelParams
        yearLabelView.setTextSize(textSize.toFloat())
        yearLabelView.setTextColor(textColorFocus)
        if (!TextUtils.isEmpty(yearLabel)) {
            yearLabelView.text = yearLabel
        }
        layout.addView(yearLabelView)
        val monthWheel = WheelView(activity)
        monthWheel.layoutParams = wheelParams
        monthWheel.setTextSize(textSize)
        monthWheel.setTextColor(textColorNormal, textColorFocus)
        monthWheel.setLineVisible(lineVisible)
        monthWheel.setLineColor(lineColor)
        monthWheel.setOffset(offset)
        layout.addView(monthWheel)
        val monthLabelView = TextView(activity)
        monthLabelView.layoutParams = wheelParams
        monthLabelView.setTextSize(textSize.toFloat())
        monthLabelView.setTextColor(textColorFocus)
        if (!TextUtils.isEmpty(monthLabel)) {
            monthLabelView.text = monthLabel
        }
        layout.addView(monthLabelView)
        val dayWheel = WheelView(activity)
        dayWheel.setLayoutParams(wheelParams)
        dayWheel.setTextSize(textSize)
        dayWheel.setTextColor(textColorNormal, textColorFocus)
        dayWheel.setLineVisible(lineVisible)
        dayWheel.setLineColor(lineColor)
        dayWheel.setOffset(offset)
        layout.addView(dayWheel)
        val dayLabelView = TextView(activity)
        dayLabelView.layoutParams = wheelParams
        dayLabelView.setTextSize(textSize.toFloat())
        dayLabelView.setTextColor(textColorFocus)
        if (!TextUtils.isEmpty(dayLabel)) {
            dayLabelView.text = dayLabel
        }
        layout.addView(dayLabelView)
        // GONE rather than INVISIBLE, so hidden columns take no width.
        if (mode == YEAR_MONTH) {
            dayWheel.visibility = View.GONE
            dayLabelView.visibility = View.GONE
        } else  if (mode == MONTH_DAY) {
            yearWheel.visibility = View.GONE
            yearLabelView.visibility = View.GONE
        }

        if (mode != MONTH_DAY) {
            if (!TextUtils.isEmpty(yearLabel)) {
                yearLabelView.text = yearLabel
            }
            if (this.selectedYearIndex == 0) {
                yearWheel.setItems(years)
            } else {
                yearWheel.setItems(years, selectedYearIndex)
            }
            // Changing the year recomputes the day count for the currently selected month. For
            // example, with month "02" selected, moving from 2020 to 2021 shrinks days from 29 to
            // 28 entries.
            yearWheel.setOnWheelViewListener(object : WheelView.OnWheelViewListener {
                override fun onSelected(selectedIndex: Boolean, index: Int, item: String?) {
                    selectedYearIndex = index
                    days.clear()
                    // item is force-unwrapped, so the wheel must pass a non-null item.
                    val selectYear = stringToYearMonthDay(item!!)
                    val selectMonth = stringToYearMonthDay(months[selectedMonthIndex])
                    val maxDays = DateUtils.calculateDaysInMonth(selectYear, selectMonth)
                    for (d in 1..maxDays) {
                        days.add(DateUtils.fillZero(d))
                    }
                    // Clamps a day that no longer exists to the last day. For example, an index of
                    // 28 (day "29") becomes 27 (day "28") in a 28-day month.
                    if (selectedDayIndex >= maxDays) {
                        selectedDayIndex = days.size - 1
                    }
                    dayWheel.setItems(days, selectedDayIndex)
                }
            })
        }
        if (!TextUtils.isEmpty(monthLabel)) {
            monthLabelView.setText(monthLabel)
        }
        if (selectedMonthIndex == 0) {
            monthWheel.setItems(months)
        } else {
            monthWheel.setItems(months, selectedMonthIndex)
        }
        // The month listener mirrors the year listener, taking the year from
        // years[selectedYearIndex]. It is skipped in YEAR_MONTH mode because there is no day
        // column then.
        monthWheel.setOnWheelViewListener(object : WheelView.OnWheelViewListener {
            override fun onSelected(selectedIndex: Boolean, index: Int, item: String?) {
                selectedMonthIndex = index
                if (mode != YEAR_MONTH) {
                    days.clear()
                    var selectYear = stringToYearMonthDay(years[selectedYearIndex])
                    var selectMonth = stringToYearMonthDay(item!!)
                    val maxDays = DateUtils.calculateDaysInMonth(selectYear, selectMonth)
                    for (d in 1..maxDays) {
                        days.add(DateUtils.fillZero(d))
                    }
                    if (selectedDayIndex >= maxDays) {
                        selectedDayIndex = days.size - 1
                    }
                    dayWheel.setItems(days, selectedDayIndex)
                }
            }
        })
        if (mode != YEAR_MONTH) {
            if (!TextUtils.isEmpty(dayLabel)) {
                dayLabelView.setText(dayLabel)
            }
            if (selectedDayIndex == 0) {
                dayWheel.setItems(days)
            } else {
                dayWheel.setItems(days, selectedDayIndex)
            }
            // The day wheel only records its index; nothing else depends on it here.
            dayWheel.setOnWheelViewListener(object : WheelView.OnWheelViewListener {
                override fun onSelected(selectedIndex: Boolean, index: Int, item: String) {
                    selectedDayIndex = index
                }
            })
        }
        return layout
    }

    // 去掉一个前导零后转为整数
    private fun stringToYearMonthDay(item: String): Int {
        // Example: "08" becomes "8", giving 8, and "2021" is unchanged. A non-numeric string makes
        // Integer.valueOf throw NumberFormatException.
        var selectYear = item
        if (selectYear.startsWith("0")) {
            selectYear = selectYear.substring(1)
        }
        return Integer.valueOf(selectYear)!!
    }

}
