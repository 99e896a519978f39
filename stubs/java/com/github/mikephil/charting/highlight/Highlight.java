// Stand-in for MPAndroidChart (a fork of it, served by no registry): which entry the chart
// highlights, handed to MarkerView.refreshContent.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private int mXIndex;
    private int mDataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
