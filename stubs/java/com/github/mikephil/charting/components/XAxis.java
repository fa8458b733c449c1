// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): the x axis, with its labels under the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public String getFormattedLabel(float value) {
        return label(value);
    }
}
