// Plain stand-in for MPAndroidChart 3.0.x, a renderer that is not served: it draws nothing and keeps
// the data and settings that it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    public boolean fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFitBars(boolean enabled) {
        this.fitBars = enabled;
    }
}
