// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): an axis: its range, labels and grid lines.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    private ValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private Float axisMinimum;
    private Float axisMaximum;

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** The set minimum, else the given one. */
    public float minimum(float dataMin) {
        return axisMinimum != null ? axisMinimum : dataMin;
    }

    /** The set maximum, else the given one. */
    public float maximum(float dataMax) {
        return axisMaximum != null ? axisMaximum : dataMax;
    }

    String label(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value);
        // With no formatter, whole values print with no decimals and others in full float form,
        // while the library rounds to a digit count set from the axis range.
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
