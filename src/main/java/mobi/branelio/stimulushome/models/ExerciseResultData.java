/*
 * Extends LevelData, so a result carries its function id, exercise id, level and exerciseKey
 * together with a float stimulusScore, an int totalTime and an int result, and all of them are
 * serialized together.
 */
package mobi.branelio.stimulushome.models;

import java.io.Serializable;

public class ExerciseResultData extends LevelData implements Serializable
{
    private float stimulusScore;
    private int totalTime;
    private int result;

    public float getStimulusScore() {
        return stimulusScore;
    }

    public void setStimulusScore(float stimulusScore) {
        this.stimulusScore = stimulusScore;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
