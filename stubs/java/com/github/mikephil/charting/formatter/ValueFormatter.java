// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): turns a value into the text drawn for it.
package com.github.mikephil.charting.formatter;

public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
