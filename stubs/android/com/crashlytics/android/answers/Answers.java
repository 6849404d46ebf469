// Plain stand-in for Crashlytics Answers, which is not served. Logged events go nowhere.
package com.crashlytics.android.answers;

public class Answers {

    private static Answers instance;

    public Answers() {
        instance = this;
    }

    /** Null until a kit has been made, as the real one is null until Fabric starts it. */
    public static Answers getInstance() {
        return instance;
    }

    public void logLevelEnd(LevelEndEvent event) {
    }
}
