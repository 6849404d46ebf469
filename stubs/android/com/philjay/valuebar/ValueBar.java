// Plain stand-in for the ValueBar library, a renderer that is not served: it draws nothing and
// keeps the value and settings that it is given.
package com.philjay.valuebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ValueBar extends View {

    private float value;
    private float min;
    private float max;
    private int color;
    public float interval;
    public boolean drawBorder = true;
    public float valueTextSize;
    public boolean drawMinMaxText = true;
    public boolean drawValueText = true;
    public boolean touchEnabled = true;
    private ValueTextFormatter formatter;

    public ValueBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinMax(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float getMax() {
        return max;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    /** Without drawing, the animation ends at once on its last value. */
    public void animate(float from, float to, int durationMillis) {
        this.value = to;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public void setDrawBorder(boolean enabled) {
        this.drawBorder = enabled;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setDrawMinMaxText(boolean enabled) {
        this.drawMinMaxText = enabled;
    }

    public void setDrawValueText(boolean enabled) {
        this.drawValueText = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setValueTextFormatter(ValueTextFormatter formatter) {
        this.formatter = formatter;
    }
}
