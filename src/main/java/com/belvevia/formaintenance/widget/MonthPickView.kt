/*
 * Lets the user tap one of four preset spans (one, three, six or twelve months) and reports the
 * matching start and end date strings through onPick. The constructor inflates the layout and then
 * attaches throttled click listeners. Every listener funnels into resetPosition. resetPosition
 * first clears the look of all four tabs and hides the three viewXxx views. It then highlights
 * only the picked tab, re-shows the views that case needs and computes the range from DateUtils.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.DateUtils
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import kotlinx.android.synthetic.main.qd_view_month_pick.view.*

class MonthPickView : FrameLayout {

    // Receives (start, end) on every tap, even when the same tab is tapped again; end always comes
    // from DateUtils.getNow().
    var onPick: ((String, String) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        // setListener reads the synthetic child views, so the layout must be inflated before the
        // listeners are attached.
        init()
        setListener()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.qd_view_month_pick, this)
    }

    private fun setListener() {
        tvOneMonth.setThrottleOnClickListener {
            resetPosition(ONE_MONTH)
        }
        tvThreeMonth.setThrottleOnClickListener {
            resetPosition(TREE_MONTH)
        }
        tvSixMonth.setThrottleOnClickListener {
            resetPosition(SIX_MONTH)
        }
        tvTwelveMonth.setThrottleOnClickListener {
            resetPosition(TWELVE_MONTH)
        }
    }

    // Highlights the picked tab and reports the date range ending today
    private fun resetPosition(month: Int) {
        // Clearing all four tabs first means that, after the when block, only the picked tab keeps
        // the highlight drawable and orange text.
        tvOneMonth.setBackgroundDrawable(null)
        tvThreeMonth.setBackgroundDrawable(null)
        tvSixMonth.setBackgroundDrawable(null)
        tvTwelveMonth.setBackgroundDrawable(null)
        tvOneMonth.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
        tvThreeMonth.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
        tvSixMonth.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
        tvTwelveMonth.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
        // All three views start hidden; each case below re-shows its own set, e.g. SIX_MONTH shows
        // only viewOneMonth, while TWELVE_MONTH shows viewOneMonth and viewThreeMonth.
        viewOneMonth.visibility = View.INVISIBLE
        viewThreeMonth.visibility = View.INVISIBLE
        viewSixMonth.visibility = View.INVISIBLE
        // If month matched none of the four constants, both stay empty and onPick is still called
        // with two empty strings.
        var start = ""
        var end = ""
        when (month) {
            ONE_MONTH -> {
                viewThreeMonth.visibility = View.VISIBLE
                viewSixMonth.visibility = View.VISIBLE
                tvOneMonth.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.qd_cardview))
                tvOneMonth.setTextColor(
                        ContextCompat.getColor(
                                context,
                                R.color.qd_companyOrange
                        )
                )
                // The constant doubles as the month offset and is negated, so ONE_MONTH passes
                // getAfterMonth(-1) and TREE_MONTH passes getAfterMonth(-3).
                start = DateUtils.getAfterMonth(-ONE_MONTH)
                end = DateUtils.getNow()
            }
            TREE_MONTH -> {
                viewSixMonth.visibility = View.VISIBLE
                tvThreeMonth.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.qd_cardview))
                tvThreeMonth.setTextColor(
                        ContextCompat.getColor(
                                context,
                                R.color.qd_companyOrange
                        )
                )
                start = DateUtils.getAfterMonth(-TREE_MONTH)
                end = DateUtils.getNow()
            }
            SIX_MONTH -> {
                viewOneMonth.visibility = View.VISIBLE
                tvSixMonth.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.qd_cardview))
                tvSixMonth.setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))
                start = DateUtils.getAfterMonth(-SIX_MONTH)
                end = DateUtils.getNow()
            }
            TWELVE_MONTH -> {
                viewOneMonth.visibility = View.VISIBLE
                viewThreeMonth.visibility = View.VISIBLE
                tvTwelveMonth.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.qd_cardview))
                tvTwelveMonth.setTextColor(
                        ContextCompat.getColor(
                                context,
                                R.color.qd_companyOrange
                        )
                )
                // Twelve months is computed with getAfterYear(-1) rather than getAfterMonth(-12).
                start = DateUtils.getAfterYear(-1)
                end = DateUtils.getNow()
            }
        }
        onPick?.invoke(start, end)
    }

    // Each value is the month count it names; each is used both as the when key and as the offset
    // for getAfterMonth.
    companion object {
        const val ONE_MONTH = 1
        const val TREE_MONTH = 3
        const val SIX_MONTH = 6
        const val TWELVE_MONTH = 12
    }
}
