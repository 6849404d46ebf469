// Plain stand-in for MPAndroidChart 3.0.x, a renderer that is not served: it draws nothing and keeps
// the data and settings that it is given.
package com.github.mikephil.charting.data;

public class ChartData<T extends DataSet<?>> {

    private final T dataSet;

    public ChartData(T dataSet) {
        this.dataSet = dataSet;
    }

    public T getDataSet() {
        return dataSet;
    }

    public void setDrawValues(boolean enabled) {
        dataSet.setDrawValues(enabled);
    }
}
