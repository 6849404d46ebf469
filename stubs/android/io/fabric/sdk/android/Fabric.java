// Plain stand-in for Fabric, which starts the Crashlytics kits and is not served. It starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
