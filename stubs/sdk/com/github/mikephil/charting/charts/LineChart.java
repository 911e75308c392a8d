// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart v2.1): a View that draws
// its LineData: each data set as a line with circles at its points (sorted by x index), the values
// above the points, the x labels, the y labels of the enabled axes, grid lines, a legend of the data
// set labels and the description. Each y axis spans the values of the data sets that depend on it,
// with 10% room above and below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * This view only draws. It has no touch handling, so there is no value highlighting, dragging or
 * pinch zoom, and it has no animation. The library's LineChart supports all of these.
 */
public class LineChart extends View {

    private static final String NO_DATA = "No chart data available.";

    private LineData mData;
    private String mDescription = "Description";
    private boolean mDrawGridBackground = true;
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final XAxis mXAxis = new XAxis();

    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(10 * mDensity);
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || entryCount() == 0) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        float textHeight = mTextPaint.getTextSize();
        float pad = 8 * mDensity;
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        float[] leftRange = range(YAxis.AxisDependency.LEFT);
        float[] rightRange = range(YAxis.AxisDependency.RIGHT);

        float left = pad + axisLabelWidth(mAxisLeft, leftRange);
        float right = getWidth() - pad - axisLabelWidth(mAxisRight, rightRange);
        float top = pad + (xLabels && mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? textHeight * 1.5f : 0);
        float legendTop = getHeight() - pad - textHeight;
        float bottom = legendTop - pad - (xLabels && mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? textHeight * 1.5f : 0);
        if (right <= left || bottom <= top) {
            return;
        }

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        List<String> xVals = mData.getXVals();
        int slots = Math.max(xVals == null ? 0 : xVals.size(), maxXIndex() + 1);
        float step = slots > 1 ? (right - left) / (slots - 1) : 0;

        // x axis: grid lines, axis line and labels
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(Color.LTGRAY);
        int skip = mXAxis.getLabelsToSkip();
        if (skip < 0) {
            float widest = 0;
            for (int i = 0; xVals != null && i < xVals.size(); i++) {
                widest = Math.max(widest, mTextPaint.measureText(xVals.get(i)));
            }
            skip = step <= 0 ? 0 : (int) Math.ceil((widest + pad) / step) - 1;
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < slots; i += skip + 1) {
            float x = left + i * step;
            if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, top, x, bottom, mPaint);
            }
            if (xLabels && xVals != null && i < xVals.size()) {
                float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + textHeight * 1.2f : top - textHeight * 0.5f;
                canvas.drawText(xVals.get(i), x, y, mTextPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
            canvas.drawLine(left, y, right, y, mPaint);
        }

        drawYAxis(canvas, mAxisLeft, leftRange, left, top, bottom, left, right);
        drawYAxis(canvas, mAxisRight, rightRange, right, top, bottom, left, right);

        // the lines, their circles and values
        mTextPaint.setColor(mData.getValueTextColor());
        mTextPaint.setTextSize(mData.getValueTextSize() * mDensity);
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = sorted(set.getYVals());
            if (entries.isEmpty()) {
                continue;
            }
            float[] r = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? leftRange : rightRange;
            Path path = new Path();
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < entries.size(); i++) {
                float x = left + entries.get(i).getXIndex() * step;
                float y = bottom - (entries.get(i).getVal() - r[0]) / (r[1] - r[0]) * (bottom - top);
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (set.isDrawCubicEnabled()) {
                    // Both control points of a curved segment sit at the x midpoint between two
                    // points, which gives a smooth S-shaped step. The library derives its control
                    // points from the neighbouring points, scaled by the data set's cubic
                    // intensity.
                    float mid = (lastX + x) / 2;
                    path.cubicTo(mid, lastY, mid, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            float radius = set.getCircleSize() * mDensity;
            for (Entry entry : entries) {
                float x = left + entry.getXIndex() * step;
                float y = bottom - (entry.getVal() - r[0]) / (r[1] - r[0]) * (bottom - top);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2, mPaint);
                }
                if (mData.isDrawValuesEnabled()) {
                    canvas.drawText(format(entry.getVal()), x, y - radius - 2 * mDensity, mTextPaint);
                }
            }
        }

        // legend (bottom left) and description (bottom right)
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(10 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);
        float x = pad;
        for (LineDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, legendTop, x + textHeight, legendTop + textHeight, mPaint);
            x += textHeight * 1.4f;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, legendTop + textHeight * 0.9f, mTextPaint);
            x += mTextPaint.measureText(label) + pad;
        }
        if (mDescription != null && mDescription.length() > 0) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - pad, legendTop + textHeight * 0.9f, mTextPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, float axisX, float top, float bottom, float left, float right) {
        if (!axis.isEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(10 * mDensity);
        mTextPaint.setTextAlign(axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float gap = 4 * mDensity;
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            // Labels sit at count evenly spaced values from range[0] to range[1]. For example, the
            // range -1..11 with 6 labels gives -1, 1.4, 3.8, 6.2, 8.6 and 11. Unless the count is
            // forced, the library instead rounds the step to a readable interval.
            float value = range[0] + (range[1] - range[0]) * i / (count - 1);
            float y = bottom - (bottom - top) * i / (count - 1);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                float textX = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisX - gap : axisX + gap;
                canvas.drawText(format(value), textX, y + mTextPaint.getTextSize() / 3, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(axisX, top, axisX, bottom, mPaint);
        }
    }

    private float axisLabelWidth(YAxis axis, float[] range) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0;
        }
        return Math.max(mTextPaint.measureText(format(range[0])), mTextPaint.measureText(format(range[1]))) + 4 * mDensity;
    }

    /** min and max of the values on the given axis, widened by 10% on each side. */
    private float[] range(YAxis.AxisDependency dependency) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getAxisDependency() != dependency) {
                continue;
            }
            for (Entry entry : set.getYVals()) {
                min = Math.min(min, entry.getVal());
                max = Math.max(max, entry.getVal());
            }
        }
        if (min > max) {
            return new float[]{0, 1};
        }
        float space = max > min ? (max - min) * 0.1f : 1f;
        return new float[]{min - space, max + space};
    }

    private int entryCount() {
        int count = 0;
        for (LineDataSet set : mData.getDataSets()) {
            count += set.getYVals().size();
        }
        return count;
    }

    private int maxXIndex() {
        int max = 0;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry entry : set.getYVals()) {
                max = Math.max(max, entry.getXIndex());
            }
        }
        return max;
    }

    private static List<Entry> sorted(List<Entry> entries) {
        List<Entry> list = new ArrayList<>(entries);
        Collections.sort(list, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                return a.getXIndex() - b.getXIndex();
            }
        });
        return list;
    }

    /**
     * Every axis and value label shows exactly one decimal, so 3 prints as 3.0. The library's
     * default formatters adapt the number of decimals to the data.
     */
    private static String format(float value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
