/*
 * Receives the three formatted values and the date text for the point selected in the line chart.
 */
package com.belvevia.formaintenance.widget.linechar;

/**
 * 折线图选中一个点时, 该点三条线的数值文字与日期
 */
public interface OnMarkViewContentRefresh {
    void onRefresh(String subLabel, String bidLabel, String sellLabel, String dateText);
}
