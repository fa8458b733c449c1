/*
 * A drop-down range picker for order-count or revenue statistics. The orderDate header toggles a
 * panel that slides down over a mask view. The panel lists preset ranges that DateUtils computes
 * once at construction. Picking a preset marks it as the only selected row, relabels
 * tvOrderStaticLabel, reports the preset's label and dates through onMonthPick, and closes the
 * panel. Taps on the custom start and end fields only go out through onDatePick. The host writes
 * results back with setDate and setDefineDateSearch. The two constructors that take attributes are
 * the only ones that inflate the layout and wire the listeners.
 */
package com.belvevia.formaintenance.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class TurnOverDatePickView : FrameLayout {

    private var adapter: MonthAdapter? = null
    /**
     * This is the panel height measured on the most recent show, and hide uses it as its slide
     * offset. It stays 0 until the panel has been laid out once.
     */
    private var panelHeight: Int = 0
    /**
     * This flag turns show into a toggle: a second call hides the panel instead.
     */
    private var isShowing = false
    /**
     * True selects the order-count wording and false selects the revenue wording. Both this view
     * and MonthAdapter read a copy of it.
     */
    private var isOrderTurnOver = true

    /**
     * The Boolean is true when the start field was tapped and false for the end field. It is
     * followed by the current trimmed start and end texts.
     */
    var onDatePick: ((Boolean, String, String) -> Unit)? = null
    /**
     * The arguments are the preset label and its start and end dates, and both dates are null for
     * the ALL preset.
     */
    var onMonthPick: ((String, String?, String?) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // init must run first because setListener attaches the item-click handler to the adapter
        // that init creates. If the order were reversed, adapter?. would skip the registration
        // without any error.
        init()
        setListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Kotlin runs property initializers before a secondary constructor body, so this list already
     * exists when init fills it. MonthAdapter receives this same list, so selection flags changed
     * in the click handler show up after a notify.
     */
    private val monthData = mutableListOf<Month>()

    private fun init() {
        LayoutInflater.from(context)
            .inflate(R.layout.qd_view_turnover_date_pick, this)

        // The first preset starts out selected. This matches the header, which init sets to
        // today's date.
        monthData.add(
            Month("今天", DateUtils.getNow(), DateUtils.getNow(), true)
        )
        monthData.add(
            Month(
                "昨日", DateUtils.getAfterDate(-1), DateUtils.getAfterDate(-1), false
            )
        )
        monthData.add(
            Month(
                "近7天", DateUtils.getAfterDate(-6), DateUtils.getNow(), false
            )
        )
        monthData.add(
            Month(
                "近1月", DateUtils.getAfterMonth(-1), DateUtils.getNow(), false
            )
        )
        monthData.add(
            Month(
                "近3月", DateUtils.getAfterMonth(-3), DateUtils.getNow(), false
            )
        )
        monthData.add(
            Month(
                "近6月", DateUtils.getAfterMonth(-6), DateUtils.getNow(), false
            )
        )
        monthData.add(
            Month(
                "近1年", DateUtils.getAfterYear(-1), DateUtils.getNow(), false
            )
        )
        // ALL has no dates. Its label is the key that the click handler (contains) and convert
        // (equality) use to substitute the cumulative wording.
        monthData.add(
            Month(
                "ALL", null, null, false
            )
        )
        adapter = MonthAdapter(monthData)
        // The adapter keeps its own copy of the flag, and setTurnOverType updates both copies.
        adapter?.isOrderTurnOver = isOrderTurnOver
        //分割线
        MultiItemDivider(
            context, 1,
            R.drawable.qd_divider_line3
        ).apply {
            setDividerMode(0)
        }.let {
            findViewById<RecyclerView>(R.id.rvMonths).addItemDecoration(it)
        }
        findViewById<RecyclerView>(R.id.rvMonths).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvMonths).adapter = adapter
        findViewById<TextView>(R.id.orderDate).text = DateUtils.getNow()
    }

    private fun setListener() {
        findViewById<TextView>(R.id.orderDate).setThrottleOnClickListener {
            show()
        }
        findViewById<TextView>(R.id.tvStartTime).setThrottleOnClickListener {
            onDatePick?.invoke(
                true,
                findViewById<TextView>(R.id.tvStartTime).text.toString().trim(),
                findViewById<TextView>(R.id.tvEndTime).text.toString().trim()
            )
        }
        findViewById<TextView>(R.id.tvEndTime).setThrottleOnClickListener {
            onDatePick?.invoke(
                false,
                findViewById<TextView>(R.id.tvStartTime).text.toString().trim(),
                findViewById<TextView>(R.id.tvEndTime).text.toString().trim()
            )
        }
        // The handler clears every flag before setting the tapped one, so exactly one row is ever
        // selected. A full notify is needed so the previously selected row drops its checkmark and
        // orange colour.
        adapter?.setOnItemClickListener { adapter, _, position ->
            monthData.forEach {
                it.select = false
            }
            monthData[position].select = true
            adapter.notifyDataSetChanged()
            if (monthData[position].month.contains("ALL")) {
                findViewById<TextView>(R.id.tvOrderStaticLabel).text = if (isOrderTurnOver)
                    "累计订单数" else "累计营业额"
            } else {
                // For example, tapping 近1月 with isOrderTurnOver true gives the label "近1月订单数".
                val suffix = if (isOrderTurnOver) {
                    "订单数"
                } else "营业额"
                findViewById<TextView>(R.id.tvOrderStaticLabel).text =
                    "${monthData[position].month}$suffix"
            }

            // The orderDate header is not changed here. The host is expected to update it through
            // setDate.
            onMonthPick?.invoke(
                monthData[position].month, monthData[position].startDate,
                monthData[position].endDate
            )
            hide()
        }
        findViewById<View>(R.id.viewMaskBg)
            .setThrottleOnClickListener { hide() }
    }


    /**
     * The panel is made visible first so it gets measured. The global-layout listener removes
     * itself on its first call, so it acts once per show. It then reads the height and slides the
     * panel from -height to 0 over 200 ms.
     */
    fun show() {
        if (isShowing) {
            hide()
        } else {
            findViewById<View>(R.id.viewMaskBg).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutPickContent).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutPickContent).viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        findViewById<LinearLayout>(R.id.layoutPickContent).viewTreeObserver
                            .removeGlobalOnLayoutListener(this)
                        panelHeight = findViewById<LinearLayout>(R.id.layoutPickContent).height
                        ObjectAnimator.ofFloat(
                            findViewById<LinearLayout>(R.id.layoutPickContent), "translationY",
                            -panelHeight.toFloat(),
                            0f
                        ).setDuration(200).start()
                    }
                }
            )
            // The flag is set right away rather than when the animation ends, so a quick second
            // tap already hides the panel.
            isShowing = true
        }
    }

    /**
     * The visibility changes to GONE immediately. The animation leaves the translation at
     * -panelHeight, which is the value show starts its animation from.
     */
    fun hide() {
        isShowing = false
        findViewById<View>(R.id.viewMaskBg).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layoutPickContent).visibility = View.GONE
        ObjectAnimator.ofFloat(
            findViewById<LinearLayout>(R.id.layoutPickContent), "translationY",
            0f,
            -panelHeight.toFloat()
        ).setDuration(200).start()
    }

    fun setDate(startDate: String?, endDate: String?) {
        // Both dates being null corresponds to the ALL preset, so the header shows the cumulative
        // wording that matches isOrderTurnOver.
        if (startDate == null && endDate == null) {
            findViewById<TextView>(R.id.orderDate).text = "累计订单数"
            findViewById<TextView>(R.id.orderDate).text = if (isOrderTurnOver.not()) {
                "累计营业额"
            } else {
                "累计订单数"
            }
            return
        }
        val startParse = DateUtils.formatTurnOverSearchTime(startDate)
        val endParse = DateUtils.formatTurnOverSearchTime(endDate)
        // When the end date does not format, only the start is shown, or an empty string if the
        // start does not format either.
        val date = if (endParse != null) "$startParse - $endParse" else {
            startParse ?: ""
        }
        // A single-day range, where both dates format to the same text, shows that date once
        // instead of "X - X".
        findViewById<TextView>(R.id.orderDate).text = if (startParse == endParse) {
            startParse
        } else {
            date
        }
    }

    /**
     * This fills the custom start and end fields and switches the statistic label to the shop-wide
     * wording.
     */
    fun setDefineDateSearch(
        startTime: String,
        endTime: String
    ) {
        findViewById<TextView>(R.id.tvStartTime).text = startTime
        findViewById<TextView>(R.id.tvEndTime).text = endTime
        findViewById<TextView>(R.id.tvOrderStaticLabel).text = if (isOrderTurnOver)
            "店铺订单数"
        else {
            "店铺营业额"
        }
    }

    /**
     * This sets today's wording on the label and copies the flag into the adapter, which uses it
     * for the ALL row's text.
     */
    fun setTurnOverType(isOrderTurnOver: Boolean) {
        this.isOrderTurnOver = isOrderTurnOver
        findViewById<TextView>(R.id.tvOrderStaticLabel).text = if (isOrderTurnOver)
            "今日订单数"
        else {
            "今日营业额"
        }
        adapter?.isOrderTurnOver = isOrderTurnOver
    }

    class MonthAdapter(data: MutableList<Month>) : BaseQuickAdapter<Month, BaseViewHolder>(
        R.layout.qd_item_month_select, data
    ) {
        var isOrderTurnOver = true
        override fun convert(helper: BaseViewHolder, item: Month) {
            // The selected row shows its checkmark and orange text, and every other row uses the
            // default text colour.
            helper.setText(R.id.tvMonth, item.month)
                .setVisible(R.id.ivSelect, item.select)
                .setTextColor(
                    R.id.tvMonth, if (item.select) {
                        ContextCompat.getColor(context, R.color.qd_companyOrange)
                    } else {
                        ContextCompat.getColor(context, R.color.qd_text_22)
                    }
                )
            // The ALL row displays the cumulative order-count or revenue wording instead of its
            // raw label.
            if (item.month == "ALL" && isOrderTurnOver.not()) {
                helper.setText(R.id.tvMonth, "累计营业额")
            } else if (item.month == "ALL") {
                helper.setText(R.id.tvMonth, "累计订单数")
            }
        }
    }
}
