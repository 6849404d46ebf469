// Plain stand-in for the ValueBar library, a renderer that is not served.
package com.philjay.valuebar;

public interface ValueTextFormatter {

    String getValueText(float value, float minValue, float maxValue);

    String getMinVal(float minValue);

    String getMaxVal(float maxValue);
}
