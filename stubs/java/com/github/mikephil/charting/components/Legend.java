// Stand-in for MPAndroidChart (a fork of it, served by no registry): the chart's legend. When
// enabled, the stand-in LineChart writes each data set's label in its colour at the top left.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
