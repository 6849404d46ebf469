/*
 * Serializable holder for three groups of training data. The first is a center planification with
 * its detail rows, advanced data and exercise list. The second is a challenge exercise list, and
 * the third is a guided-training planification with its own detail rows. No constructor is
 * declared, so every field starts null until its setter runs, and readers must check for null.
 * Java serialization of a filled instance succeeds only if the referenced data types are
 * serializable too.
 */
package mobi.branelio.stimulushome.models;

import java.io.Serializable;
import java.util.ArrayList;

import mobi.branelio.stimulushome.models.data.ExerciseData;
import mobi.branelio.stimulushome.models.data.PlanificationAdvancedData;
import mobi.branelio.stimulushome.models.data.PlanificationData;

/**
 * Class for Training Task Response
 */
public class TrainingTaskResponse implements Serializable{

    // Lista de objetos planificacion
    private PlanificationData centerPlanData;
    /**
     * Detail rows for centerPlanData. They are stored separately, so keeping the two consistent is
     * up to whoever calls both setters.
     */
    private ArrayList<PlanificationDetailTableData> centerPlanDetailDataList;
    private PlanificationAdvancedData centerPlanAdvData;
    private ArrayList<ExerciseData> centerExerciseList;

    // Lista de ejercicios
    private ArrayList<ExerciseData> challengeExerciseList;

    //entrenamiento guiado
    private PlanificationData planData;
    /**
     * Detail rows for planData in the guided-training group; like the center pair, the two are set
     * independently.
     */
    private ArrayList<PlanificationDetailTableData> planDetailDataList;

    public PlanificationData getCenterPlanData() {
        return centerPlanData;
    }

    public void setCenterPlanData(PlanificationData centerPlanData) {
        this.centerPlanData = centerPlanData;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public ArrayList<PlanificationDetailTableData> getCenterPlanDetailDataList() {
        return centerPlanDetailDataList;
    }

    public void setCenterPlanDetailDataList(ArrayList<PlanificationDetailTableData> centerPlanDetailDataList) {
        this.centerPlanDetailDataList = centerPlanDetailDataList;
    }

    public PlanificationAdvancedData getCenterPlanAdvData() {
        return centerPlanAdvData;
    }

    public void setCenterPlanAdvData(PlanificationAdvancedData centerPlanAdvData) {
        this.centerPlanAdvData = centerPlanAdvData;
    }

    public ArrayList<ExerciseData> getCenterExerciseList() {
        return centerExerciseList;
    }

    public void setCenterExerciseList(ArrayList<ExerciseData> centerExerciseList) {
        this.centerExerciseList = centerExerciseList;
    }

    public ArrayList<ExerciseData> getChallengeExerciseList() {
        return challengeExerciseList;
    }

    public void setChallengeExerciseList(ArrayList<ExerciseData> challengeExerciseList) {
        this.challengeExerciseList = challengeExerciseList;
    }

    public PlanificationData getPlanData() {
        return planData;
    }

    public void setPlanData(PlanificationData planData) {
        this.planData = planData;
    }

    /**
     * Returns the stored list itself, or null if setPlanDetailDataList has not run.
     */
    public ArrayList<PlanificationDetailTableData> getPlanDetailDataList() {
        return planDetailDataList;
    }

    public void setPlanDetailDataList(ArrayList<PlanificationDetailTableData> planDetailDataList) {
        this.planDetailDataList = planDetailDataList;
    }
}
