/*
 * Bundles id, password and type strings with a list of PlanificationRequest entries for a
 * planification sync. The constructor sets the strings to empty and the list to a new empty
 * ArrayList, so entries can be appended through getPlanification right away.
 */
package mobi.branelio.stimulushome.models;

import java.util.ArrayList;

public class SyncPlanificationRequest {

    private String idStimulus;
    private String passStimulus;
    private String typeStimulus;
    private ArrayList<PlanificationRequest> planification;

    public SyncPlanificationRequest() {
        this.idStimulus = "";
        this.passStimulus = "";
        this.typeStimulus = "";
        this.planification = new ArrayList<>();
    }

    public String getIdStimulus() {
        return idStimulus;
    }

    public void setIdStimulus(String idStimulus) {
        this.idStimulus = idStimulus;
    }

    public String getPassStimulus() {
        return passStimulus;
    }

    public void setPassStimulus(String passStimulus) {
        this.passStimulus = passStimulus;
    }

    public String getTypeStimulus() {
        return typeStimulus;
    }

    public void setTypeStimulus(String typeStimulus) {
        this.typeStimulus = typeStimulus;
    }

    /**
     * Returns the live list, so adding to it changes this request.
     */
    public ArrayList<PlanificationRequest> getPlanification() {
        return planification;
    }

    public void setPlanification(ArrayList<PlanificationRequest> planification) {
        this.planification = planification;
    }

}
