// Plain stand-in for MPAndroidChart 3.0.x, a renderer that is not served: it draws nothing and keeps
// the data and settings that it is given.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet dataSet) {
        super(dataSet);
    }

    public float barWidth;

    public void setBarWidth(float width) {
        this.barWidth = width;
    }
}
