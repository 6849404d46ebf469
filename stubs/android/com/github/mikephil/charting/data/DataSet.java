// Plain stand-in for MPAndroidChart 3.0.x, a renderer that is not served: it draws nothing and keeps
// the data and settings that it is given.
package com.github.mikephil.charting.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {

    private final List<T> entries;
    private final String label;
    public final List<Integer> colors = new ArrayList<>();
    public boolean drawValues = true;
    public boolean drawFilled;
    public int fillColor;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<T> getValues() {
        return entries;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    /** The colours are resource ids, resolved with the context. */
    public void setColors(int[] colors, Context context) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(context.getResources().getColor(color));
        }
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }
}
