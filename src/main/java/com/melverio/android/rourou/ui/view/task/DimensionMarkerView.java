/*
 * Chart marker that writes the highlighted entry's value into the girth string resource. It then
 * offsets itself by minus half its width and minus its full height, so it sits centred above the
 * point.
 */
package com.melverio.android.rourou.ui.view.task;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.melverio.android.rourou.R;

/**
 * Marker of the dimension chart in RecordDimensionActivity: shows the highlighted girth in cm,
 * centred above the point.
 */
public class DimensionMarkerView extends MarkerView {

    private TextView mTvContent;

    public DimensionMarkerView(Context context) {
        super(context, R.layout.chart_marker_view);
        mTvContent = (TextView) findViewById(R.id.tv_marker_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        mTvContent.setText(getContext().getString(R.string.chart_marker_dimension, e.getVal()));
    }

    @Override
    public int getXOffset(float xpos) {
        // Example: a 120 px wide marker gets -60, which puts its centre over the point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }
}
