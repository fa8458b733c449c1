/*
 * Feeds one or more lists of dated values into a LineChart, one data set per list, and reports the
 * values at a selected x position. showLineChart empties both parallel lists and adds the first
 * line. addLine appends to dataSets and series together, so the index of each line's data set
 * matches the index of its list in series. When a point is selected, refreshMark formats series 2,
 * 0 and 1 at that index, adds the date from series 0, and passes them to the listener.
 */
package com.belvevia.formaintenance.widget.linechar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.belvevia.formaintenance.util.NumberUtils;
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.TurnOverTotalOrderNum;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 营业额折线图: 按日期的几条线 (第一条 showLineChart, 其余 addLine); 选中一个点时回调该日期三条线的数值
 * (抢单、业务单、合计) 与日期
 */
public class LineChartManager {

    private final LineChart lineChart;
    private final List<LineDataSet> dataSets = new ArrayList<>();
    /**
     * The source lists are kept beside the data sets so values and dates can be read back by
     * index.
     */
    private final List<List<TurnOverTotalOrderNum>> series = new ArrayList<>();
    private boolean orderCount;
    private OnMarkViewContentRefresh onMarkViewContentRefresh;

    public LineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
        lineChart.getDescription().setEnabled(false);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // x is the list index, so the cast turns it straight back into an index; a
                // fractional x would be truncated.
                refreshMark((int) e.getX());
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /** 清掉原有的线, 画第一条 */
    public void showLineChart(List<TurnOverTotalOrderNum> list, String name, int color) {
        dataSets.clear();
        series.clear();
        addLine(list, name, color);
    }

    public void addLine(List<TurnOverTotalOrderNum> list, String name, int color) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each entry's x is its position in the list, not its date; the bean is attached as
            // the entry's data.
            entries.add(new Entry(i, (float) list.get(i).getValue(), list.get(i)));
        }
        LineDataSet set = new LineDataSet(entries, name);
        set.setColor(color);
        set.setCircleColor(color);
        set.setDrawValues(false);
        dataSets.add(set);
        series.add(list);
        // Every add replaces the chart's data with a new LineData over all the sets.
        lineChart.setData(new LineData(dataSets));
    }

    /** 线下方的填充 */
    public void setChartFillDrawable(Drawable drawable) {
        // Applies only to sets already added; lines added later get no fill.
        for (LineDataSet set : dataSets) {
            set.setDrawFilled(true);
            set.setFillDrawable(drawable);
        }
    }

    /** 选中点的数值格式: 订单数为整数, 收益保留两位小数 */
    public void setMarkerView(Context context, boolean orderCount) {
        // This flag switches valueAt between whole-number and two-decimal output.
        this.orderCount = orderCount;
    }

    public void setOnMarkViewContentRefresh(OnMarkViewContentRefresh onMarkViewContentRefresh) {
        this.onMarkViewContentRefresh = onMarkViewContentRefresh;
    }

    private String valueAt(int line, int index) {
        // A missing line or index gives an empty string: with only two lines added, the first
        // callback argument is "".
        if (line >= series.size() || index >= series.get(line).size()) {
            return "";
        }
        double value = series.get(line).get(index).getValue();
        // Order counts are cut to whole numbers (12.9 shows as 12); other values go through
        // NumberUtils.sacleNumber.
        return orderCount ? String.valueOf((long) value) : NumberUtils.sacleNumber(String.valueOf(value));
    }

    private void refreshMark(int index) {
        // Only series 0 is checked here, because its date is read directly; valueAt checks the
        // other lines itself.
        if (onMarkViewContentRefresh == null || series.isEmpty() || index >= series.get(0).size()) {
            return;
        }
        onMarkViewContentRefresh.onRefresh(valueAt(2, index), valueAt(0, index), valueAt(1, index),
                series.get(0).get(index).getTradeDate());
    }
}
