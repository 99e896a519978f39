// Stand-in for MPAndroidChart (a fork of it, served by no registry): the unit conversion the chart
// screens and the stand-in chart use. Uses the system display metrics, so no init call is needed.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public abstract class Utils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
