// Plain stand-in for MPAndroidChart 3.0.x, a renderer that is not served: it draws nothing and keeps
// the data and settings that it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

    public boolean drawHoleEnabled;
    public boolean drawCenterText;
    public boolean rotationEnabled = true;
    private CharSequence centerText;
    public float centerTextSize;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHoleEnabled = enabled;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text;
    }

    public void setCenterTextSize(float size) {
        this.centerTextSize = size;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }
}
