/*
 * Wraps an MPAndroidChart LineChart in a FrameLayout and plots three series through
 * LineChartManager. It has two entry points: setData for order counts and setIncomeData for
 * income. Each one rebuilds the inflated layout and manager, refills three series lists from
 * Kotlin helper functions, and draws the orange series with showLineChart before adding the blue
 * and green ones with addLine. It then applies a fill drawable and a marker view. Marker refresh
 * callbacks are passed on to a listener that callers register separately.
 */
package com.belvevia.formaintenance.widget.linechar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.business.IncomeBean;
import com.belvevia.formaintenance.v4.base.repository.service.business.IncomeRespKt;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalData;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessStatisticalRespKt;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.TurnOverTotalOrderNum;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单数与收益的折线图
 *
 */
public class JBTLineChart extends FrameLayout {

    private LineChart lineChart;
    private LineChartManager lineChartManager;
    /**
     * The three lists are reused as buffers for the series and are cleared before every refill, so
     * points from an earlier call are not carried into the new chart.
     */
    private List<TurnOverTotalOrderNum> bingdingOrderList = new ArrayList<>();
    private List<TurnOverTotalOrderNum> sellOrderList = new ArrayList<>();
    private List<TurnOverTotalOrderNum> totalOrderList = new ArrayList<>();
    /**
     * May be null; it is checked each time a callback fires, so it can be registered before or
     * after data is set.
     */
    private OnMarkViewContentRefresh mOnMarkViewContentRefresh;

    /**
     * Unlike the attribute constructors, this one does not call init, so no chart is inflated
     * until setData or setIncomeData runs init itself.
     */
    public JBTLineChart(Context context) {
        super(context);
    }

    public JBTLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JBTLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout directly into this view and builds a new manager around the freshly
     * found chart, replacing any earlier manager.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.qd_view_jbt_linechart, this);
        lineChart = findViewById(R.id.lineChart);
        lineChartManager = new LineChartManager(lineChart);
    }

    public void setData(BusinessStatisticalData data) {
        // Removes the layout inflated earlier before init inflates it again, so repeated calls
        // replace the chart instead of stacking copies of it.
        removeAllViews();
        init();
        bingdingOrderList.clear();
        sellOrderList.clear();
        totalOrderList.clear();
        bingdingOrderList.addAll(BusinessStatisticalRespKt.bidingTurnOverOrderNum(data));
        sellOrderList.addAll(BusinessStatisticalRespKt.sellTurnOverOrderNum(data));
        totalOrderList.addAll(BusinessStatisticalRespKt.totalTurnOverOrderNum(data));
        lineChartManager.showLineChart(bingdingOrderList, "抢到订单数", getResources().getColor(R.color.qd_companyOrange));
        lineChartManager.addLine(sellOrderList, "业务订单数", getResources().getColor(R.color.qd_blue));
        lineChartManager.addLine(totalOrderList, "订单数", getResources().getColor(R.color.qd_green));
        Drawable drawable = getResources().getDrawable(R.drawable.fade_blue);
        lineChartManager.setChartFillDrawable(drawable);
        // The marker flag is the only difference in marker setup between the two entry points:
        // true here for order counts, false in setIncomeData.
        lineChartManager.setMarkerView(getContext(), true);
        // The lambda reads the field when the callback fires, not when it is created, so a
        // listener registered after setData still receives marker refreshes.
        lineChartManager.setOnMarkViewContentRefresh((l, e, h, lineData) -> {
            if (mOnMarkViewContentRefresh != null) {
                mOnMarkViewContentRefresh.onRefresh(l, e, h, lineData);
            }

        });
    }

    /**
     * Follows the same rebuild and series order as setData, but takes its series from the
     * IncomeRespKt helpers and uses different legend labels.
     */
    public void setIncomeData(IncomeBean data) {
        removeAllViews();
        init();
        bingdingOrderList.clear();
        sellOrderList.clear();
        totalOrderList.clear();
        bingdingOrderList.addAll(IncomeRespKt.bidingTurnOverOrderNum(data));
        sellOrderList.addAll(IncomeRespKt.sellTurnOverOrderNum(data));
        totalOrderList.addAll(IncomeRespKt.totalTurnOverOrderNum(data));
        lineChartManager.showLineChart(bingdingOrderList, "抢单收益", getResources().getColor(R.color.qd_companyOrange));
        lineChartManager.addLine(sellOrderList, "业务单收益", getResources().getColor(R.color.qd_blue));
        lineChartManager.addLine(totalOrderList, "营业额", getResources().getColor(R.color.qd_green));
        Drawable drawable = getResources().getDrawable(R.drawable.fade_blue);
        lineChartManager.setChartFillDrawable(drawable);
        lineChartManager.setMarkerView(getContext(), false);
        lineChartManager.setOnMarkViewContentRefresh((l, e, h, lineData) -> {
            if (mOnMarkViewContentRefresh != null) {
                mOnMarkViewContentRefresh.onRefresh(l, e, h, lineData);
            }
        });
    }

    /**
     * Takes effect for both entry points even when set after the data, because both forwarding
     * lambdas read this field on every refresh.
     */
    public void setOnMarkViewContentRefresh(OnMarkViewContentRefresh onMarkViewContentRefresh) {
        mOnMarkViewContentRefresh = onMarkViewContentRefresh;
    }
}
