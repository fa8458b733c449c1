// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a y axis, with its labels beside the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public String getFormattedLabel(float value) {
        return label(value);
    }
}
