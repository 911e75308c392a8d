// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart v2.1): a value axis on the
// left or right of a chart, with the number of labels drawn on it.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mDependency;
    private int mLabelCount = 6;

    public YAxis(AxisDependency dependency) {
        mDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mDependency;
    }

    /** force is accepted for the call form; the labels are always spread evenly over the range. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return mLabelCount;
    }
}
