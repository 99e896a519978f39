// Stand-in for MPAndroidChart's LineChart (a fork of it, served by no registry): a View that keeps
// its data and settings and draws them plainly with a Canvas: grid, limit lines, the entries as a
// (straight or cubic) polyline with circles, values and fill, the x labels, the legend, the
// description, and the marker view at the highlighted entry. The visible x range can be limited
// and dragged. setIndicateView is the fork's member: the view is drawn at the middle of the x axis
// and the entry nearest the middle of the visible range is the highlighted one.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {

    private LineData mData;
    private XAxis mXAxis = new XAxis();
    private YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private Legend mLegend = new Legend();

    private String mDescription = "Description";
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;
    private boolean mDrawGridBackground = true;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private float mExtraLeftOffset;
    private boolean mCustomViewPortOffsets;
    private RectF mOffsets = new RectF();
    private float mVisibleXRangeMaximum;
    private float mScaleX = 1f;
    // Left edge of the visible x range, in x index units; kept as asked and limited when used, so
    // a later change of the visible range still shows the place asked for.
    private float mLowestVisibleX;

    private OnChartGestureListener mGestureListener;
    private ChartTouchListener mTouchListener;
    private MarkerView mMarkerView;
    private View mIndicateView;
    private Highlight mTapHighlight;

    private RectF mContent = new RectF();
    private float mYMin;
    private float mYMax;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTouchListener = new ChartTouchListener(this);
    }

    public void setData(LineData data) {
        mData = data;
        mTapHighlight = null;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    /** Extra space in dp left of the content; not used once fixed view port offsets are set. */
    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = Utils.convertDpToPixel(offset);
        invalidate();
    }

    /** Fixed offsets in pixels between the view's edges and the chart's content. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortOffsets = true;
        mOffsets.set(left, top, right, bottom);
        invalidate();
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
        invalidate();
    }

    public void setIndicateView(View indicateView) {
        mIndicateView = indicateView;
        invalidate();
    }

    /** At most this many x index steps are visible at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Moves the left edge of the visible range to the x index (limited to the data's range). */
    public void moveViewToX(float xIndex) {
        mLowestVisibleX = xIndex;
        invalidate();
    }

    // ============================== touch (used by ChartTouchListener)

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        return mTouchListener.onTouch(this, event);
    }

    /** Moves the visible range by dX pixels (positive shows lower x indices). */
    public void translateX(float dX) {
        float pxPerX = getContentWidth() / getVisibleXRange();
        mLowestVisibleX = getLowestVisibleX() - dX / pxPerX;
        invalidate();
    }

    /**
     * The scale is multiplied here with no limit, so zooming out can show more than the whole
     * data; the library keeps the x scale at 1 or more and never zooms out past all the entries.
     */
    public void zoomX(float factor) {
        mScaleX *= factor;
        invalidate();
    }

    /** Highlights the entry whose x index is nearest the pixel x. */
    public void highlightTouch(float x) {
        computeLayout();
        float xIndex = getLowestVisibleX() + (x - mContent.left) / getContentWidth() * getVisibleXRange();
        mTapHighlight = nearestHighlight(xIndex);
        invalidate();
    }

    // ============================== geometry

    private int getXValCount() {
        return mData == null ? 0 : mData.getXValCount();
    }

    private float getDeltaX() {
        return Math.max(1f, getXValCount() - 1);
    }

    private float getVisibleXRange() {
        float range = getDeltaX() / mScaleX;
        if (mVisibleXRangeMaximum > 0) {
            range = Math.min(range, mVisibleXRangeMaximum);
        }
        return Math.max(range, Math.min(1f, getDeltaX()));
    }

    private float getLowestVisibleX() {
        float max = getDeltaX() - getVisibleXRange();
        return Math.max(0f, Math.min(max, mLowestVisibleX));
    }

    private float getContentWidth() {
        return Math.max(1f, mContent.width());
    }

    private float xPixel(float xIndex) {
        return mContent.left + (xIndex - getLowestVisibleX()) * getContentWidth() / getVisibleXRange();
    }

    private float yPixel(float value) {
        float range = mYMax - mYMin;
        return mContent.bottom - (value - mYMin) / range * mContent.height();
    }

    private void computeLayout() {
        computeYRange();
        if (mCustomViewPortOffsets) {
            mContent.set(mOffsets.left, mOffsets.top, getWidth() - mOffsets.right, getHeight() - mOffsets.bottom);
            return;
        }
        float base = Utils.convertDpToPixel(15f);
        float left = base + mExtraLeftOffset;
        float right = base;
        float top = base;
        float bottom = base;
        mTextPaint.setTextSize(mAxisLeft.getTextSize());
        if (drawsOutsideLabels(mAxisLeft)) {
            left += mTextPaint.measureText(formatValue(mYMax)) + Utils.convertDpToPixel(5f);
        }
        mTextPaint.setTextSize(mAxisRight.getTextSize());
        if (drawsOutsideLabels(mAxisRight)) {
            right += mTextPaint.measureText(formatValue(mYMax)) + Utils.convertDpToPixel(5f);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float labelSpace = mXAxis.getTextSize() + mXAxis.getYOffset() * 2;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += labelSpace;
            } else {
                top += labelSpace;
            }
        }
        mContent.set(left, top, getWidth() - right, getHeight() - bottom);
    }

    private boolean drawsOutsideLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    // The value range spans the entries and the left axis's limit lines, widened by the axis's
    // space percentages; starting at zero keeps 0 as the lowest value for positive data.
    private void computeYRange() {
        // This single range comes only from the left axis's settings and limit lines, and the
        // right axis's labels use it too. The library gives each axis its own range, built from
        // the data sets that depend on that axis.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        if (mData != null && mData.getEntryCount() > 0) {
            min = mData.getYMin();
            max = mData.getYMax();
        }
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            min = Math.min(min, line.getLimit());
            max = Math.max(max, line.getLimit());
        }
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        if (mAxisLeft.isStartAtZeroEnabled() && min >= 0f) {
            min = 0f;
        }
        float range = Math.abs(max - min);
        if (range == 0f) {
            max += 1f;
            min -= 1f;
            range = 2f;
        }
        mYMax = max + range / 100f * mAxisLeft.getSpaceTop();
        mYMin = mAxisLeft.isStartAtZeroEnabled() && min == 0f ? 0f : min - range / 100f * mAxisLeft.getSpaceBottom();
    }

    private Highlight nearestHighlight(float xIndex) {
        if (mData == null) {
            return null;
        }
        Highlight nearest = null;
        float distance = Float.MAX_VALUE;
        List<LineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (!sets.get(i).isHighlightEnabled()) {
                continue;
            }
            for (Entry e : sets.get(i).getYVals()) {
                float d = Math.abs(e.getXIndex() - xIndex);
                if (d < distance) {
                    distance = d;
                    nearest = new Highlight(e.getXIndex(), i);
                }
            }
        }
        return nearest;
    }

    private Entry entryFor(Highlight highlight) {
        if (highlight == null || highlight.getDataSetIndex() >= mData.getDataSets().size()) {
            return null;
        }
        for (Entry e : mData.getDataSets().get(highlight.getDataSetIndex()).getYVals()) {
            if (e.getXIndex() == highlight.getXIndex()) {
                return e;
            }
        }
        return null;
    }

    private String formatValue(float value) {
        // Every value and y label gets one decimal in US format here. The library formats them
        // with value formatters, whose number of decimals follows the data.
        return String.format(Locale.US, "%.1f", value);
    }

    // ============================== drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            drawNoData(canvas);
            return;
        }
        computeLayout();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawGrid(canvas);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas);
        }

        canvas.save();
        canvas.clipRect(mContent.left, 0, mContent.right, getHeight());
        for (LineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set);
        }
        canvas.restore();

        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas);
        }
        drawAxisLines(canvas);
        drawXLabels(canvas);
        drawYLabels(canvas, mAxisLeft, false);
        drawYLabels(canvas, mAxisRight, true);
        drawLegend(canvas);
        drawDescription(canvas);
        drawHighlight(canvas);
        drawIndicator(canvas);
    }

    private void drawNoData(Canvas canvas) {
        mTextPaint.setColor(Color.rgb(247, 189, 51));
        mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
        if (mNoDataTextDescription != null && mNoDataTextDescription.length() > 0) {
            canvas.drawText(mNoDataTextDescription, getWidth() / 2f,
                    getHeight() / 2f + mTextPaint.getTextSize() * 1.5f, mTextPaint);
        }
    }

    private void drawGrid(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mPaint.setPathEffect(null);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            int count = mXAxis.getGridLineCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    float x = count == 1 ? mContent.centerX() : mContent.left + i * mContent.width() / (count - 1);
                    canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                }
            } else {
                int first = (int) Math.ceil(getLowestVisibleX());
                int last = (int) Math.floor(getLowestVisibleX() + getVisibleXRange());
                for (int i = first; i <= last; i++) {
                    float x = xPixel(i);
                    canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                }
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mPaint.setColor(mAxisLeft.getGridColor());
            int count = mAxisLeft.getGridLineCount() > 0 ? mAxisLeft.getGridLineCount() : mAxisLeft.getLabelCount();
            for (int i = 0; i < count; i++) {
                float y = count == 1 ? mContent.centerY() : mContent.top + i * mContent.height() / (count - 1);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas) {
        // Only the left axis's limit lines are drawn, all on the left range; the library also
        // draws limit lines added to the right axis, on that axis's range.
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            float y = yPixel(line.getLimit());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(line.getLineWidth());
            mPaint.setPathEffect(line.getDashPathEffect());
            mPath.reset();
            mPath.moveTo(mContent.left, y);
            mPath.lineTo(mContent.right, y);
            canvas.drawPath(mPath, mPaint);
            mPaint.setPathEffect(null);

            String label = line.getLabel();
            if (label == null || label.length() == 0) {
                continue;
            }
            mTextPaint.setColor(line.getTextColor());
            mTextPaint.setTextSize(line.getTextSize());
            float xOffset = Utils.convertDpToPixel(4f) + line.getLineWidth();
            float above = y - line.getLineWidth() - Utils.convertDpToPixel(2f);
            float below = y + line.getLineWidth() + mTextPaint.getTextSize();
            switch (line.getLabelPosition()) {
                case LEFT_TOP:
                    mTextPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(label, mContent.left + xOffset, above, mTextPaint);
                    break;
                case LEFT_BOTTOM:
                    mTextPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(label, mContent.left + xOffset, below, mTextPaint);
                    break;
                case RIGHT_BOTTOM:
                    mTextPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, mContent.right - xOffset, below, mTextPaint);
                    break;
                default:
                    mTextPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, mContent.right - xOffset, above, mTextPaint);
                    break;
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getYVals();
        if (entries.isEmpty()) {
            return;
        }
        int n = entries.size();
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = xPixel(entries.get(i).getXIndex());
            ys[i] = yPixel(entries.get(i).getVal());
        }

        mPath.reset();
        mPath.moveTo(xs[0], ys[0]);
        for (int j = 1; j < n; j++) {
            if (set.isDrawCubicEnabled()) {
                float intensity = set.getCubicIntensity();
                int prev = Math.max(j - 2, 0);
                int next = Math.min(j + 1, n - 1);
                float c1x = xs[j - 1] + (xs[j] - xs[prev]) * intensity;
                float c1y = ys[j - 1] + (ys[j] - ys[prev]) * intensity;
                float c2x = xs[j] - (xs[next] - xs[j - 1]) * intensity;
                float c2y = ys[j] - (ys[next] - ys[j - 1]) * intensity;
                mPath.cubicTo(c1x, c1y, c2x, c2y, xs[j], ys[j]);
            } else {
                mPath.lineTo(xs[j], ys[j]);
            }
        }

        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(mPath);
            // The fill always reaches the content's bottom edge. The library fills to the line its
            // fill formatter gives, which by default is zero when the data set has values on both
            // sides of zero.
            fill.lineTo(xs[n - 1], mContent.bottom);
            fill.lineTo(xs[0], mContent.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, mPaint);
            mPaint.setAlpha(255);
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(set.getLineWidth());
        canvas.drawPath(mPath, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextSize(set.getValueTextSize());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Every entry gets a circle and a value label here. The library draws circles and values
        // only when the data set enables them, and draws values only while fewer entries than its
        // maximum visible count are shown.
        for (int i = 0; i < n; i++) {
            mPaint.setColor(set.getCircleColor());
            canvas.drawCircle(xs[i], ys[i], set.getCircleSize(), mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(xs[i], ys[i], set.getCircleSize() / 2f, mPaint);
            }
            canvas.drawText(formatValue(entries.get(i).getVal()), xs[i],
                    ys[i] - set.getCircleSize() - Utils.convertDpToPixel(4f), mTextPaint);
        }
    }

    private void drawAxisLines(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        drawYAxisLine(canvas, mAxisLeft, mContent.left);
        drawYAxisLine(canvas, mAxisRight, mContent.right);
    }

    private void drawYAxisLine(Canvas canvas, AxisBase axis, float x) {
        if (axis.isEnabled() && axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
    }

    private void drawXLabels(Canvas canvas) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        List<String> labels = mData.getXVals();
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextSize(mXAxis.getTextSize());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 0f;
        for (String label : labels) {
            widest = Math.max(widest, mTextPaint.measureText(label));
        }
        float pxPerX = getContentWidth() / getVisibleXRange();
        int step = Math.max(1, (int) Math.ceil(widest * 1.2f / pxPerX));
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mContent.bottom + mXAxis.getYOffset() + mXAxis.getTextSize()
                : mContent.top - mXAxis.getYOffset();
        int first = (int) Math.ceil(getLowestVisibleX());
        int last = Math.min(labels.size() - 1, (int) Math.floor(getLowestVisibleX() + getVisibleXRange()));
        for (int i = first; i <= last; i++) {
            if (i % step == 0) {
                canvas.drawText(labels.get(i), xPixel(i), y, mTextPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, boolean right) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(axis.getTextSize());
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float gap = Utils.convertDpToPixel(5f);
        float x;
        if (right) {
            mTextPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = inside ? mContent.right - gap : mContent.right + gap;
        } else {
            mTextPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = inside ? mContent.left + gap : mContent.left - gap;
        }
        // The labels split the range into equal steps; the library rounds its step to a round
        // interval, so its labels fall on round values and need not meet the range's ends.
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = mYMin + i * (mYMax - mYMin) / (count - 1);
            canvas.drawText(formatValue(value), x, yPixel(value) + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
    }

    /**
     * The legend is drawn as one row inside the top left of the content and takes no room in the
     * layout. The library's default puts it below the chart at the left and leaves space for it.
     */
    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextSize(mLegend.getTextSize());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = mLegend.getTextSize();
        float x = mContent.left + Utils.convertDpToPixel(5f);
        float y = mContent.top + Utils.convertDpToPixel(5f);
        mPaint.setStyle(Paint.Style.FILL);
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getLabel() == null) {
                continue;
            }
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, y, x + form, y + form, mPaint);
            canvas.drawText(set.getLabel(), x + form * 1.5f, y + form, mTextPaint);
            x += form * 2.5f + mTextPaint.measureText(set.getLabel());
        }
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription == null || mDescription.length() == 0) {
            return;
        }
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(Utils.convertDpToPixel(9f));
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, getWidth() - Utils.convertDpToPixel(10f), mContent.bottom - Utils.convertDpToPixel(10f), mTextPaint);
    }

    private Highlight currentHighlight() {
        if (mIndicateView != null) {
            return nearestHighlight(getLowestVisibleX() + getVisibleXRange() / 2f);
        }
        return mTapHighlight;
    }

    private void drawHighlight(Canvas canvas) {
        Highlight highlight = currentHighlight();
        Entry e = entryFor(highlight);
        if (e == null) {
            return;
        }
        LineDataSet set = mData.getDataSets().get(highlight.getDataSetIndex());
        float x = xPixel(e.getXIndex());
        float y = yPixel(e.getVal());
        if (x < mContent.left || x > mContent.right) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mPaint.setColor(set.getHighLightColor());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        if (mMarkerView != null) {
            mMarkerView.refreshContent(e, highlight);
            mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
            mMarkerView.draw(canvas, x, y);
        }
    }

    private void drawIndicator(Canvas canvas) {
        if (mIndicateView == null) {
            return;
        }
        mIndicateView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int w = mIndicateView.getMeasuredWidth();
        int h = mIndicateView.getMeasuredHeight();
        mIndicateView.layout(0, 0, w, h);
        canvas.save();
        canvas.translate(mContent.centerX() - w / 2f, mContent.bottom - h / 2f);
        mIndicateView.draw(canvas);
        canvas.restore();
    }
}
