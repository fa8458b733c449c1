/*
 * Shows a statistics screen in one of two modes chosen by isOrderTurnOver: order counts when true,
 * turnover amounts when false. Once the enter animation ends, the fragment asks the presenter for
 * a pie chart covering today and a line chart covering a month-long range. The presenter answers
 * through the View callbacks at the bottom of the class. Those callbacks switch the SmartLayout
 * between its normal, empty and error states and fill the pie chart, line chart and labels. The
 * pickers wired in setListener re-run the same presenter loads with new date ranges. Every widget
 * is looked up with view?.findViewById at each use, so a call made after the view is gone does
 * nothing.
 */
package com.belvevia.formaintenance.v4.main.turnover

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.util.DateUtils
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.business.IncomeBean
import com.belvevia.formaintenance.v4.base.repository.service.business.biddingPercent
import com.belvevia.formaintenance.v4.base.repository.service.business.biddingPercentLabel
import com.belvevia.formaintenance.v4.base.repository.service.business.sellPercent
import com.belvevia.formaintenance.v4.base.repository.service.business.sellPercentLabel
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalData
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.biddingPercent
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.biddingPercentLabel
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.sellPercent
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.sellPercentLabel
import com.belvevia.formaintenance.v4.personal.AssetsFragment
import com.belvevia.formaintenance.widget.MonthPickView
import com.belvevia.formaintenance.widget.SmartLayout
import com.belvevia.formaintenance.widget.TurnOverDatePickView
import com.belvevia.formaintenance.widget.linechar.JBTLineChart
import com.belvevia.formaintenance.widget.linechar.LineChartLabelView
import com.belvevia.formaintenance.widget.linechar.OnMarkViewContentRefresh
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.jallalor.arch.common.extension.safeDouble
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar

/**
 * 营业额统计 or 订单统计 首页
 * 营业额统计：[isOrderTurnOver] = false,页面数据按营业额的维度进行统计
 * 订单统计：[isOrderTurnOver] = true,页面数据按订单量的维度进行统计
 */
class TurnOverHomeFragment : BaseFragmentV4<TurnOverHomeContract.Presenter>(), TurnOverHomeContract.View {

    /**
     * Selects the mode for the whole screen. It is read in initUI, setListener and every callback,
     * so it must be set before onLazyInitView runs, as the menu handler does with apply. The
     * default, true, is order mode.
     */
    var isOrderTurnOver = true

    override fun createPresenter() = TurnOverHomePresenter()

    override fun initRootView() = R.layout.qd_frag_turnover_home

    /**
     * Builds the widgets first and then attaches listeners. The listeners rely on the same
     * isOrderTurnOver value that initUI used to choose titles and labels.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initUI()
        setListener()
    }

    /**
     * Starts the first loads only after the transition animation. Until a callback answers, the
     * SmartLayout keeps showing the loading view set in initUI.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Both modes use the same two ranges. The pie chart gets today as both start and end,
        // labelled as today's figure. The line chart runs from DateUtils.getAfterMonth(-1) up to
        // now.
        if (isOrderTurnOver) {
            mPresenter?.loadOrderPerChar(
                "今日订单数",
                DateUtils.getNow(),
                DateUtils.getNow()
            )
            mPresenter?.loadOrderLineChar(
                DateUtils.getAfterMonth(-1),
                DateUtils.getNow()
            )
        } else {
            mPresenter?.loadIncomePerChar(
                "今日营业额",
                DateUtils.getNow(),
                DateUtils.getNow()
            )
            mPresenter?.loadIncomeLineChar(
                DateUtils.getAfterMonth(-1),
                DateUtils.getNow()
            )
        }
    }

    /**
     * Sets the mode-specific title, menu and labels, then shows the loading state and configures
     * the pie chart as a ring whose centre text is filled in later by refreshPieChat.
     */
    private fun initUI() {
        if (isOrderTurnOver) {
            view?.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("订单统计")
        } else {
            // Only turnover mode gets the toolbar menu, the line-chart label names and the income
            // detail link. Order mode keeps whatever the layout defines for these.
            view?.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("营业额统计")
            //toolbar menu 展示
            view?.findViewById<CenterToolBar>(R.id.toolBar)?.inflateMenu(R.menu.menu_turn_orver)
            //监听menu 点击事件,跳转到订单统计页面
            view?.findViewById<CenterToolBar>(R.id.toolBar)
                ?.menu?.findItem(R.id.menu_item_edit)?.setOnMenuItemClickListener(
                MenuItem.OnMenuItemClickListener {
                    // Opens a new instance in order mode. The flag is set inside apply, before the
                    // new fragment's onLazyInitView reads it.
                    startWithRoot(TurnOverHomeFragment().apply {
                        isOrderTurnOver = true
                    })
                    true
                })
            view?.findViewById<TextView>(R.id.tvLineCharTitle)?.text = "营业额走势图"
            view?.findViewById<LineChartLabelView>(R.id.lineCharSubLabel)
                ?.setLabelName("营业额")
            view?.findViewById<LineChartLabelView>(R.id.lineCharBidLabel)
                ?.setLabelName("抢单收益")
            view?.findViewById<LineChartLabelView>(R.id.lineCharSellLabel)
                ?.setLabelName("业务单收益")
            // Makes the income detail entry visible in turnover mode only. Its click handler is
            // attached in setListener in both modes.
            view?.findViewById<TextView>(R.id.tvIncomeDetail)?.visibility = View.VISIBLE
        }


        // Sets the initial centre label to today's figure, which matches the range loaded in
        // onEnterAnimationEnd.
        view?.findViewById<TextView>(R.id.tvOrderStaticLabelCenter)?.text =
            if (isOrderTurnOver) {
                "今日订单数"
            } else {
                "今日营业额"
            }
        // Tells the date picker which mode it serves.
        view?.findViewById<TurnOverDatePickView>(R.id.viewTurnOverDatePick)
            ?.setTurnOverType(isOrderTurnOver)

        view?.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }

       // Stays until a pie success callback calls showNormal or an error callback switches to the
       // empty or error view.
       view?.findViewById<SmartLayout>(R.id.layoutSmart)?.showLoadingView()

        //设置其他属性
        view?.findViewById<PieChart>(R.id.pieChart)?.setUsePercentValues(true)
        // The line above turns on percentage values. The centre starts as "0" with today's label
        // so the ring is not blank before data arrives.
        view?.findViewById<PieChart>(R.id.pieChart)?.description?.isEnabled = false
        view?.findViewById<PieChart>(R.id.pieChart)
            ?.setCenterText(
                generateCenterSpannableText(
                    if (isOrderTurnOver) "今日订单数" else "今日营业额",
                    "0"
                )
            )
        view?.findViewById<PieChart>(R.id.pieChart)?.setDrawHoleEnabled(true)
        view?.findViewById<PieChart>(R.id.pieChart)?.setHoleColor(Color.WHITE)
        view?.findViewById<PieChart>(R.id.pieChart)?.setTransparentCircleColor(Color.WHITE)
        view?.findViewById<PieChart>(R.id.pieChart)?.setTransparentCircleAlpha(110)
        // The hole radius of 58 and the transparent circle of 61 leave a thin translucent band
        // between the hole and the slices, in percent of the chart radius.
        view?.findViewById<PieChart>(R.id.pieChart)?.holeRadius = 58f
        view?.findViewById<PieChart>(R.id.pieChart)?.setTransparentCircleRadius(61f)
        view?.findViewById<PieChart>(R.id.pieChart)?.setDrawCenterText(true)

        // Starts drawing at angle 0 and lets the user rotate the ring and tap slices to highlight
        // them.
        view?.findViewById<PieChart>(R.id.pieChart)?.rotationAngle = 0f
        view?.findViewById<PieChart>(R.id.pieChart)?.isRotationEnabled = true
        view?.findViewById<PieChart>(R.id.pieChart)?.isHighlightPerTapEnabled = true

        // The legend is off. The bidding and sell values and percentages are shown in separate
        // TextViews by the success callbacks.
        view?.findViewById<PieChart>(R.id.pieChart)?.legend?.setEnabled(false)
    }

    /**
     * 设置中间显示的文案
     */

    private fun generateCenterSpannableText(
        priceDesc: String,
        price: String
    ): SpannableString {
        // Puts the value on the first line and the description on the second. For example, price
        // "12" and a five-character priceDesc give an 8-character string. The first span covers
        // 0..2, which is "12". The other spans cover 2..8, which is the newline plus the
        // description.
        val s = SpannableString("$price\n$priceDesc")
        // isPlat() chooses the scale pair: 3.4 for the value and 2.0 for the description in one
        // branch, 1.7 and 1.0 in the other. The description is also made gray and normal-style in
        // both branches.
        if (isPlat()) {
            s.setSpan(RelativeSizeSpan(3.4f), 0, price.length, 0)
            s.setSpan(StyleSpan(Typeface.NORMAL), price.length, price.length + priceDesc.length + 1, 0)
            s.setSpan(ForegroundColorSpan(Color.GRAY), price.length, price.length + priceDesc.length + 1, 0)
            s.setSpan(RelativeSizeSpan(2.0f), price.length, price.length + priceDesc.length + 1, 0)
        } else {
            s.setSpan(RelativeSizeSpan(1.7f), 0, price.length, 0)
            s.setSpan(StyleSpan(Typeface.NORMAL), price.length, price.length + priceDesc.length + 1, 0)
            s.setSpan(ForegroundColorSpan(Color.GRAY), price.length, price.length + priceDesc.length + 1, 0)
            s.setSpan(RelativeSizeSpan(1.0f), price.length, price.length + priceDesc.length + 1, 0)
        }

        return s
    }

    // 刷新饼形图数据
    private fun refreshPieChat(
        searchDesc: String,
        bidingCount: Int,
        sellCount: Int,
        totalCount: Double
    ) {
        // In order mode the centre shows the total as a whole number, so 7.0 becomes "7". In
        // turnover mode the total's string goes through NumberUtils.sacleNumber.
        view?.findViewById<PieChart>(R.id.pieChart)?.setCenterText(
            generateCenterSpannableText(
                searchDesc,
                if (isOrderTurnOver) (totalCount).toInt()
                    .toString() else NumberUtils.sacleNumber(totalCount.toString())
            )
        )

        // Index 0 is the bidding slice and index 1 is the sell slice. Colours are matched by that
        // same index order below, so the two lists must keep the same order.
        val entries1 = java.util.ArrayList<PieEntry>()
        entries1.add(PieEntry(bidingCount.toFloat(), ""))
        entries1.add(PieEntry(sellCount.toFloat(), ""))
        val dataSet: PieDataSet = PieDataSet(entries1, "")
        val colors1: java.util.ArrayList<Int> = java.util.ArrayList<Int>()

        val color1 = ColorTemplate.rgb("#FF9D00")
        val color2 = ColorTemplate.rgb("#4691F7")
        colors1.add(color1)
        colors1.add(color2)

        // The first colour, #FF9D00, paints the bidding slice. The second, #4691F7, paints the
        // sell slice.
        dataSet.colors = colors1
        // instantiate pie data object now
        val pieData: PieData = PieData(dataSet)


        // Formats the slice values as percentages of the chart. Setting the text size to 0 on the
        // next line keeps those values from being drawn on the slices.
        pieData.setValueFormatter(PercentFormatter(view?.findViewById<PieChart>(R.id.pieChart)))
        pieData.setValueTextSize(0f)

        view?.findViewById<PieChart>(R.id.pieChart)?.data = pieData

        // Clears any slice the user highlighted on earlier data, then invalidate redraws the chart
        // with the new data.
        view?.findViewById<PieChart>(R.id.pieChart)?.highlightValues(null)
        view?.findViewById<PieChart>(R.id.pieChart)?.invalidate()
    }

    /**
     * Wires the pickers to presenter reloads. The quick range and custom date pickers only refresh
     * the pie chart. The month picker only refreshes the line chart.
     */
    private fun setListener() {


        // The label becomes the cumulative label when pickDateValue contains "ALL". Otherwise it
        // is pickDateValue followed by the orders or turnover suffix. The label is written to the
        // centre TextView and also passed to the presenter, which hands it back as searchDesc for
        // the pie centre text.
        view?.findViewById<TurnOverDatePickView>(R.id.viewTurnOverDatePick)
            ?.onMonthPick = { pickDateValue, startDate, endDate ->
                val datePickName = if (pickDateValue.contains("ALL")) {
                    if (isOrderTurnOver) {
                        "累计订单数"
                    } else {
                        "累计营业额"
                    }
                } else {
                    "$pickDateValue${if (isOrderTurnOver) "订单数" else "营业额"}"

                }
                view?.findViewById<TextView>(R.id.tvOrderStaticLabelCenter)?.text = datePickName
                view?.findViewById<TurnOverDatePickView>(R.id.viewTurnOverDatePick)
                    ?.setDate(startDate, endDate)
                if (isOrderTurnOver) {
                    mPresenter?.loadOrderPerChar(datePickName, startDate, endDate)
                } else {
                    mPresenter?.loadIncomePerChar(datePickName, startDate, endDate)
                }
            }
        // Opens a date dialog seeded with the picker's current month and range. The dialog's
        // result string is split on a backtick, and value[0] and value[1] are read as start and
        // end, so the result must contain at least one backtick.
        view?.findViewById<TurnOverDatePickView>(R.id.viewTurnOverDatePick)
            ?.onDatePick = { showMonth, startTime, endTime ->
                CommonDialogHelper.builder()
                    .withContext(activity)
                    .withResult(object : CommonDialogHelper.OnResultClickListener {
                        override fun onResult(result: Any?) {
                            val value = result.toString().split("`")
                            if (isOrderTurnOver) {
                                view?.findViewById<TextView>(R.id.tvOrderStaticLabelCenter)?.text =
                                    "店铺订单数"
                                mPresenter?.loadOrderPerChar(
                                    "店铺订单数",
                                    value[0],
                                    value[1]
                                )
                            } else {
                                view?.findViewById<TextView>(R.id.tvOrderStaticLabelCenter)?.text =
                                    "店铺营业额"
                                mPresenter?.loadIncomePerChar(
                                    "店铺营业额",
                                    value[0],
                                    value[1]
                                )
                            }
                            // Stores the range on the picker, records it as the custom search
                            // range and closes the picker, after the load has already been
                            // requested.
                            view?.findViewById<TurnOverDatePickView>(R.id.viewTurnOverDatePick)
                                ?.setDate(value[0], value[1])
                            view?.findViewById<TurnOverDatePickView>(R.id.viewTurnOverDatePick)
                                ?.setDefineDateSearch(value[0], value[1])
                            view?.findViewById<TurnOverDatePickView>(R.id.viewTurnOverDatePick)
                                ?.hide()
                        }
                    })
                    .build()
                    .showTurnOverPickerDate(showMonth, startTime, endTime)
            }

        // Only reloads the line chart. The pie chart and its label are left on their current
        // range.
        view?.findViewById<MonthPickView>(R.id.monthPickView)
            ?.onPick = { startTime, endTime ->
                if (isOrderTurnOver) {
                    mPresenter?.loadOrderLineChar(startTime, endTime)
                } else {
                    mPresenter?.loadIncomeLineChar(startTime, endTime)
                }
            }

        // When the chart reports a marked point, the date row is shown and the three legend values
        // are replaced with that point's values. The line success callbacks hide the date row
        // again and reset the values to the range totals.
        view?.findViewById<JBTLineChart>(R.id.jbtLineChart)?.setOnMarkViewContentRefresh(object :
            OnMarkViewContentRefresh {
            override fun onRefresh(
                subLabel: String,
                bidLabel: String,
                sellLabel: String,
                dateText: String
            ) {
                view?.findViewById<TextView>(R.id.tvMarkViewDate)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvMarkViewDate)?.text = dateText

                view?.findViewById<LineChartLabelView>(R.id.lineCharSubLabel)
                    ?.setTvLabelValue(subLabel)
                view?.findViewById<LineChartLabelView>(R.id.lineCharBidLabel)
                    ?.setTvLabelValue(bidLabel)
                view?.findViewById<LineChartLabelView>(R.id.lineCharSellLabel)
                    ?.setTvLabelValue(sellLabel)
            }

        })

        // Opens the income detail page with a throttled click, in the light V4 theme. The URL
        // carries the repository guid as a query parameter.
        view?.findViewById<TextView>(R.id.tvIncomeDetail)?.setThrottleOnClickListener {
            val dialogFragment = AssetsFragment()
            dialogFragment.style {
                setStyle(R.style.AppThemeV4_Light)
            }
            dialogFragment.url = "https://personal.shop.example/account/business-volume?guid=${getRepository().guid}"
            startWithRoot(dialogFragment)

        }

    }


    /**
     * The fragment acts as its own ProgressView for the presenter.
     */
    override fun progressView(): ProgressView = this

    /**
     * Does nothing when showError is false. One specific server message means the shop information
     * is incomplete and shows the empty view. Any other message shows the error view.
     */
    override fun loadOrderPerCharError(showError: Boolean, message: String) {
        if (!showError) return
        if ("没有完善金粉店信息" == message) {
            view?.findViewById<SmartLayout>(R.id.layoutSmart)?.showEmptyView()
        } else {
            view?.findViewById<SmartLayout>(R.id.layoutSmart)?.showErrorView()
        }
    }

    /**
     * Switches to the normal view first, then shows either the pie chart or the empty image and
     * layout, depending on whether both totals are zero.
     */
    override fun loadOrderPerCharSuccess(searchDesc: String, data: BusinessStatisticalData) {
        view?.findViewById<SmartLayout>(R.id.layoutSmart)?.showNormal()
        //竞价 和 一口价 两个数据都为 0 时展示空视图
        if (data.totalBidding.safeDouble() == 0.0 && data.totalOptional.safeDouble() == 0.0) {
            // Zero is checked through safeDouble on both totalBidding and totalOptional.
            // refreshPieChat is skipped in this case, so the chart keeps its previous data while
            // hidden.
            view?.findViewById<PieChart>(R.id.pieChart)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.ivOrderEmpty)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.layoutOrderEmpty)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<PieChart>(R.id.pieChart)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.ivOrderEmpty)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.layoutOrderEmpty)?.visibility = View.GONE
            // The slice sizes come from biddingPercent and sellPercent truncated to Int. The
            // centre total is the sum of both raw totals.
            refreshPieChat(
                searchDesc,
                data.biddingPercent().toInt(),
                data.sellPercent().toInt(),
                data.totalBidding.safeDouble() + data.totalOptional.safeDouble(),
                )
        }
        // The count and percentage labels are written in both branches, so they also update when
        // the chart is hidden as empty.
        view?.findViewById<TextView>(R.id.tvBiddingCount)?.text = data.totalBidding
        view?.findViewById<TextView>(R.id.tvSellCount)?.text = data.totalOptional
        view?.findViewById<TextView>(R.id.tvBiddingPercent)?.text = data.biddingPercentLabel()
        view?.findViewById<TextView>(R.id.tvSellPercent)?.text = data.sellPercentLabel()

    }

    /**
     * Feeds the whole bean to the line chart. A non-empty statisticalList hides the marked-point
     * date row left from an earlier selection.
     */
    override fun loadOrderLineCharSuccess(data: BusinessStatisticalData) {
        view?.findViewById<JBTLineChart>(R.id.jbtLineChart)?.setData(data)
        if (data.statisticalList?.isEmpty()?.not() == true) {
            view?.findViewById<TextView>(R.id.tvMarkViewDate)?.visibility = View.GONE
        }

        // The summary label is the integer sum of both totals, so "3" and "4" give "7". The other
        // two labels show each total on its own.
        view?.findViewById<LineChartLabelView>(R.id.lineCharSubLabel)
            ?.setTvLabelValue("${data.totalBidding.safeInt() + data.totalOptional.safeInt()}")
        view?.findViewById<LineChartLabelView>(R.id.lineCharBidLabel)
            ?.setTvLabelValue(data.totalBidding.safeInt().toString())
        view?.findViewById<LineChartLabelView>(R.id.lineCharSellLabel)
            ?.setTvLabelValue(data.totalOptional.safeInt().toString())
    }

    /**
     * Unlike the pie error handlers, this has no showError flag and always changes the layout
     * state.
     */
    override fun loadOrderLineCharError(message: String) {
        if ("没有完善金粉店信息" == message) {
            view?.findViewById<SmartLayout>(R.id.layoutSmart)?.showEmptyView()
        } else {
            view?.findViewById<SmartLayout>(R.id.layoutSmart)?.showErrorView()
        }
    }

    /**
     * Same rule as loadOrderPerCharError, applied to the turnover pie request.
     */
    override fun loadIncomePerCharError(showError: Boolean, message: String) {
        if (!showError) return
        if ("没有完善金粉店信息" == message) {
            view?.findViewById<SmartLayout>(R.id.layoutSmart)?.showEmptyView()
        } else {
            view?.findViewById<SmartLayout>(R.id.layoutSmart)?.showErrorView()
        }
    }


    /**
     * Mirrors loadOrderPerCharSuccess for IncomeBean, using the income versions of the percent and
     * label helpers.
     */
    override fun loadIncomePerCharSuccess(searchDesc: String, data: IncomeBean) {
        view?.findViewById<SmartLayout>(R.id.layoutSmart)?.showNormal()
        // Both totals being zero hides the pie chart and shows the empty image and layout. Any
        // nonzero total shows the chart and refreshes it.
        if (data.totalBidding.safeDouble() == 0.0 && data.totalOptional.safeDouble() == 0.0) {
            view?.findViewById<PieChart>(R.id.pieChart)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.ivOrderEmpty)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.layoutOrderEmpty)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<PieChart>(R.id.pieChart)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.ivOrderEmpty)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.layoutOrderEmpty)?.visibility = View.GONE
            refreshPieChat(
                searchDesc,
                data.biddingPercent().toInt(),
                data.sellPercent().toInt(),
                data.totalBidding.safeDouble() + data.totalOptional.safeDouble()
            )
        }
        // Shows the raw totals as text, with no formatting through NumberUtils.
        view?.findViewById<TextView>(R.id.tvBiddingCount)?.text = data.totalBidding
        view?.findViewById<TextView>(R.id.tvSellCount)?.text = data.totalOptional
        view?.findViewById<TextView>(R.id.tvBiddingPercent)?.text = data.biddingPercentLabel()
        view?.findViewById<TextView>(R.id.tvSellPercent)?.text = data.sellPercentLabel()

    }

    /**
     * Uses setIncomeData instead of setData. The summary values are formatted as amounts, not
     * whole counts.
     */
    override fun loadIncomeLineCharSuccess(data: IncomeBean) {
        view?.findViewById<JBTLineChart>(R.id.jbtLineChart)?.setIncomeData(data)

        // Hides the marked-point date row when the returned list has entries, as in the order
        // version.
        if (data.statisticalList.isNotEmpty()) {
            view?.findViewById<TextView>(R.id.tvMarkViewDate)?.visibility = View.GONE
        }
        // The summary label shows the two totals added as doubles, formatted by
        // NumberUtils.sacleNumber. The next two labels format each total the same way.
        view?.findViewById<LineChartLabelView>(R.id.lineCharSubLabel)?.setTvLabelValue(
            NumberUtils.sacleNumber(
                (data.totalBidding.toDouble() + data.totalOptional.toDouble()).toString()
            )
        )
        view?.findViewById<LineChartLabelView>(R.id.lineCharBidLabel)
            ?.setTvLabelValue(
                NumberUtils.sacleNumber(data.totalBidding.toDouble().toString())
            )
        view?.findViewById<LineChartLabelView>(R.id.lineCharSellLabel)
            ?.setTvLabelValue(
                NumberUtils.sacleNumber(data.totalOptional.toDouble().toString())
            )

    }

    /**
     * Maps the incomplete-shop message to the empty view and anything else to the error view, with
     * no showError check.
     */
    override fun loadIncomeLineCharError(message: String) {
        if ("没有完善金粉店信息" == message) {
            view?.findViewById<SmartLayout>(R.id.layoutSmart)?.showEmptyView()
        } else {
            view?.findViewById<SmartLayout>(R.id.layoutSmart)?.showErrorView()
        }
    }
}
