// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): the legend of the data sets' labels and colours.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
