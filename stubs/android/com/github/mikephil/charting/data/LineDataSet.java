// Plain stand-in for MPAndroidChart 3.0.x, a renderer that is not served: it draws nothing and keeps
// the data and settings that it is given.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    public enum Mode {
        HORIZONTAL_BEZIER
    }

    public int fillAlpha;
    public float lineWidth;
    public Mode mode;
    public float cubicIntensity;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setCubicIntensity(float intensity) {
        this.cubicIntensity = intensity;
    }
}
