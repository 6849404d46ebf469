// Plain stand-in for Crashlytics' crash reporting kit, which is not served. It reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
