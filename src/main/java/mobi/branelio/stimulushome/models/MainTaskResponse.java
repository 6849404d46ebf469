package mobi.branelio.stimulushome.models;

import java.io.Serializable;
import java.util.ArrayList;

import mobi.branelio.stimulushome.models.data.ExerciseData;

/**
 * What SplashActivity's MainTask hands to MainActivity: the selected account ("guest" when none),
 * the active exercises and the adaptive levels of the selected user.
 */
public class MainTaskResponse implements Serializable {

    private String idStimulus;
    private ArrayList<ExerciseData> exercises;
    private ArrayList<LevelData> levels;

    public String getIdStimulus() {
        return idStimulus;
    }

    public void setIdStimulus(String idStimulus) {
        this.idStimulus = idStimulus;
    }

    public ArrayList<ExerciseData> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<ExerciseData> exercises) {
        this.exercises = exercises;
    }

    public ArrayList<LevelData> getLevels() {
        return levels;
    }

    public void setLevels(ArrayList<LevelData> levels) {
        this.levels = levels;
    }
}
