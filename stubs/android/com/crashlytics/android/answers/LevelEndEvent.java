// Plain stand-in for Answers' level-end event, which is not served. It keeps what it is given.
package com.crashlytics.android.answers;

import java.util.HashMap;
import java.util.Map;

public class LevelEndEvent {

    public final Map<String, Object> attributes = new HashMap<>();

    public LevelEndEvent putLevelName(String levelName) {
        attributes.put("levelName", levelName);
        return this;
    }

    public LevelEndEvent putCustomAttribute(String key, Number value) {
        attributes.put(key, value);
        return this;
    }

    public LevelEndEvent putScore(Number score) {
        attributes.put("score", score);
        return this;
    }
}
