/*
 * Serializable record of a function id, an exercise id, a level and a string exerciseKey, which
 * ExerciseResultData extends.
 */
package mobi.branelio.stimulushome.models;

import java.io.Serializable;

public class LevelData implements Serializable
{
    private int functionId;
    private int exerciseId;
    /**
     * Level starts at 1 while both ids start at 0 and exerciseKey at null, so a new instance with
     * no setter calls reports level 1.
     */
    private int level = 1;
    private String exerciseKey;

    public int getFunctionId() {
        return functionId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getExerciseKey() {
        return exerciseKey;
    }

    public void setExerciseKey(String exerciseKey) {
        this.exerciseKey = exerciseKey;
    }
}
