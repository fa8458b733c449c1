// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): the lines of a line chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... dataSets) {
        for (LineDataSet set : dataSets) addDataSet(set);
    }

    public LineData(List<LineDataSet> dataSets) {
        for (LineDataSet set : dataSets) addDataSet(set);
    }
}
