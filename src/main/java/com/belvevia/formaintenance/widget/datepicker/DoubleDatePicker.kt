/*
 * Bottom picker built on WheelPicker whose centre view is a ViewPager with two DatePickFragment
 * pages, titled "startDate" and "endDate". The picker owns the year, month and day lists and the
 * selected indices, and the pager adapter hands these same list instances to each page. setRange
 * rewrites the year list. setSelectedItem maps numeric values to indices by binary search after
 * stripping one leading zero. onSubmit reads the strings at the picker's own indices and sends
 * them to the listener, cast to the sub-interface that matches the mode.
 */
package com.belvevia.formaintenance.widget.datepicker

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.qqtheme.framework.pickers.WheelPicker
import cn.qqtheme.framework.utils.DateUtils
import com.belvevia.formaintenance.R
import com.magicindicator.MagicIndicator
import java.util.Collections
import kotlin.annotation.AnnotationRetention

/**
 * The primary constructor takes the mode. childFragmentManager is used only to build the pager
 * adapter.
 */
class DoubleDatePicker constructor(activity: Activity, @Mode mode: Int, childFragmentManager: FragmentManager) : WheelPicker(activity) {
    val childFragmentManager: FragmentManager
    private val years = ArrayList<String>()
    private val months = ArrayList<String>()
    private val days = ArrayList<String>()
    /**
     * The selected getters below index straight into the lists, so each index must stay within its
     * current list.
     */
    private var selectedYearIndex: Int = 0
    private var selectedMonthIndex: Int = 0
    private var selectedDayIndex: Int = 0
    private var yearLabel = "年"
    private var monthLabel = "月"
    private var dayLabel = "日"
    private var onDatePickListener: OnDatePickListener? = null
    private var mode: Int = 0//0年月日 1年月 2月日

    /**
     * 选中的年
     */
    val selectedYear: String
        get() = years[selectedYearIndex]

    /**
     * 选中的月
     */
    val selectedMonth: String
        get() = months[selectedMonthIndex]

    /**
     * 选中的日
     */
    val selectedDay: String
        get() = days[selectedDayIndex]

    /**
     * Defaults: years 2000 to 2050 as plain strings, months 01 to 12 and days 01 to 31,
     * zero-padded by DateUtils.fillZero.
     */
    init {
        this.childFragmentManager = childFragmentManager
        this.mode = mode

        for (i in 2000..2050) {
            years.add(i.toString())
        }
        for (i in 1..12) {
            months.add(DateUtils.fillZero(i))
        }
        for (i in 1..31) {
            days.add(DateUtils.fillZero(i))
        }
    }

    /**
     * Convenience constructor that defaults to YEAR_MONTH_DAY.
     */
    constructor(activity: Activity, childFragmentManager: FragmentManager) : this(activity, YEAR_MONTH_DAY, childFragmentManager)


    /**
     * 设置年、月、日标签
     *
     * @param yearLabel  年标签
     * @param monthLabel 月标签
     * @param dayLabel   日标签
     */
    fun setLabel(yearLabel: String, monthLabel: String, dayLabel: String) {
        this.yearLabel = yearLabel
        this.monthLabel = monthLabel
        this.dayLabel = dayLabel
    }

    /**
     * 设置年份区间
     *
     * @param startYear 开始年
     * @param endYear   结束年
     */
    fun setRange(startYear: Int, endYear: Int) {
        // Rebuilds the year list in place. If startYear is greater than endYear, the list ends up
        // empty. Call this before setSelectedItem, because index lookup searches the current list.
        years.clear()
        for (i in startYear..endYear) {
            years.add(Integer.toString(i))
        }
    }

    /**
     * 在包含下标的集合里面找到对应对象的下标
     */
    private fun findItemIndex(items: ArrayList<String>, item: Int): Int {
        // Binary search compares the Int target with each string by parsing both after stripping
        // one leading zero. The list must be in ascending numeric order, which holds for the lists
        // built here.
        var index = Collections.binarySearch<Any>(items, item,
                Comparator<Any> { lhs, rhs ->
                    var comStr1 = lhs?.toString().toString()
                    var comStr2 = rhs?.toString().toString()
                    if (comStr1.startsWith("0")) {
                        comStr1 = comStr1.substring(1)
                    }
                    if (comStr2.startsWith("0")) {
                        comStr2 = comStr2.substring(1)
                    }
                    Integer.parseInt(comStr1) -
                            Integer.parseInt(comStr2)
                })
        // A miss returns a negative insertion point, which is clamped to 0. With the default
        // years, both 1999 and 2060 select "2000".
        if (index < 0) {
            index = 0
        }
        return index
    }

    /**
     * 设置默认选中的年月日
     */
    fun setSelectedItem(year: Int, month: Int, day: Int) {
        // Each part is looked up on its own, with no month-length check: (2021, 2, 31) gives day
        // index 30.
        selectedYearIndex = findItemIndex(years, year)
        selectedMonthIndex = findItemIndex(months, month)
        selectedDayIndex = findItemIndex(days, day)
    }

    /**
     * 设置默认选中的年月或月日
     */

    fun setSelectedItem(yearOrMonth: Int, dateOfMonthOrDay: Int) {
        // The meaning of the two arguments depends on mode: month and day for MONTH_DAY, otherwise
        // year and month.
        if (mode == MONTH_DAY) {
            selectedMonthIndex = findItemIndex(months, yearOrMonth)
            selectedDayIndex = findItemIndex(days, dateOfMonthOrDay)
        } else {
            selectedYearIndex = findItemIndex(years, yearOrMonth)
            selectedMonthIndex = findItemIndex(months, dateOfMonthOrDay)
        }
    }

    /**
     * 设置数据变化监听器

     * @param onDatePickListener 监听器
     */
    fun setOnDatePickListener(onDatePickListener: OnDatePickListener) {
        // The listener must implement the sub-interface for the current mode. onSubmit casts to
        // it, and a mismatch throws ClassCastException.
        this.onDatePickListener = onDatePickListener
    }


    /**
     * Marker type; only its sub-interfaces declare callbacks.
     */
    interface OnDatePickListener {

    }

    interface OnYearMonthDayPickListener : OnDatePickListener {
        fun onDatePicked(year: String, month: String, day: String)
    }

    interface OnYearMonthPickListener : OnDatePickListener {
        fun onDatePicked(year: String, month: String)
    }

    interface OnMonthDayPickListener : OnDatePickListener {
        fun onDatePicked(month: String, day: String)
    }

    override fun makeCenterView(): View? {
        // Inflates the same layout resource that DatePickFragment returns from initRootView.
        val mContentView = LayoutInflater.from(activity).inflate(R.layout.qd_view_double_date_picker, null)
        val magicIndicator = mContentView.findViewById(R.id.magicIndicator) as MagicIndicator
        val viewPager = mContentView.findViewById(R.id.viewPager) as ViewPager
        // The adapter is attached only for a FragmentActivity; otherwise the pager has no pages.
        if (activity is FragmentActivity) {

            val adapter = DatePickerFragAdapter(activity, childFragmentManager)
            viewPager.adapter = adapter
        }
        viewPager.setCurrentItem(0)
        return mContentView

    }

    private fun stringToYearMonthDay(item: String): Int {
        var selectYear = item
        if (selectYear.startsWith("0")) {
            selectYear = selectYear.substring(1)
        }
        // One leading zero is stripped, so "09" gives 9.
        return Integer.valueOf(selectYear)
    }


    @IntDef(YEAR_MONTH, MONTH_DAY, YEAR_MONTH_DAY)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Mode

    /**
     * Called when the user confirms the picked date.
     */
    override fun onSubmit() {
        // All three strings are read even in two-part modes, so the year, month and day indices
        // must all be valid. Mode 0, and any value other than 1 or 2, goes to the three-part
        // callback.
        if (onDatePickListener != null) {
            val year = selectedYear
            val month = selectedMonth
            val day = selectedDay
            when (mode) {
                YEAR_MONTH -> (onDatePickListener as OnYearMonthPickListener).onDatePicked(year, month)
                MONTH_DAY -> (onDatePickListener as OnMonthDayPickListener).onDatePicked(month, day)
                else -> (onDatePickListener as OnYearMonthDayPickListener).onDatePicked(year, month, day)
            }
        }
    }

    /**
     * Two pages, one per adState entry. getItem creates a new DatePickFragment by class name when
     * the FragmentManager has none for that position.
     */
    private inner class DatePickerFragAdapter(private val activity: Activity, val fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * These values serve as both page titles and each fragment's "status" argument.
         */
        private val adState = arrayOf("startDate", "endDate")

        override fun getPageTitle(position: Int): CharSequence? {
            return adState[position]
        }

        override fun getCount(): Int {
            return adState.size
        }

        override fun getItem(position: Int): Fragment {
            return Fragment.instantiate(activity, DatePickFragment::class.java.name)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val args = Bundle()
            args.putString("status", adState[position])
            // super.instantiateItem may return a fragment that the FragmentManager already holds
            // instead of calling getItem.
            val pickFragment = super.instantiateItem(container, position) as DatePickFragment
            // Arguments are set only when absent, so a reused fragment keeps its original
            // "status".
            if (pickFragment.arguments == null) {
                pickFragment.arguments = args
            }
            // The list references are reassigned on every instantiation, so both pages always
            // share the picker's current lists.
            pickFragment.years = years
            pickFragment.months = months
            pickFragment.days = days
            return pickFragment
        }
    }

    companion object {
        const val YEAR_MONTH = 1
        const val MONTH_DAY = 2
        const val YEAR_MONTH_DAY = 0
    }
}
