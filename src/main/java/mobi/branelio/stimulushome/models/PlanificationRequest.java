/*
 * Request describing a planification: its ids and the user's ids, a session time, a
 * writeReadingEnabled flag, a selfAdministeredTime and a list of PlanificationDetailRequest
 * function and level pairs.
 */
package mobi.branelio.stimulushome.models;

import java.util.ArrayList;

public class PlanificationRequest {
    /**
     * All ids and timeSession start at 0, so a planification sent without setting them carries
     * zeros.
     */
    private int idPlanification = 0;
    private int idPlanificationDevice = 0;
    private int idUser = 0;
    private int idUserDevice = 0;
    private int timeSession = 0;
    /**
     * writeReadingEnabled is an int that starts at 1, unlike the other numeric fields.
     */
    private int writeReadingEnabled = 1;
    /**
     * Starts as an empty list, and the getter returns this same list, so callers can add detail
     * entries to it directly instead of calling the setter.
     */
    private ArrayList<PlanificationDetailRequest> planificationDetail = new ArrayList<>();
    /**
     * This field has no initializer, so selfAdministeredTime starts at 0 like the ids.
     */
    private int selfAdministeredTime;

    public int getIdPlanification() {
        return idPlanification;
    }
    public void setIdPlanification(int idPlanification) {
        this.idPlanification = idPlanification;
    }
    public int getIdPlanificationDevice() {
        return idPlanificationDevice;
    }
    public void setIdPlanificationDevice(int idPlanificationDevice) {
        this.idPlanificationDevice = idPlanificationDevice;
    }
    public int getIdUser() {
        return idUser;
    }
    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }
    public int getIdUserDevice() {
        return idUserDevice;
    }
    public void setIdUserDevice(int idUserDevice) {
        this.idUserDevice = idUserDevice;
    }
    public int getTimeSession() {
        return timeSession;
    }
    public void setTimeSession(int timeSession) {
        this.timeSession = timeSession;
    }
    public int getWriteReadingEnabled() {return writeReadingEnabled;}
    public void setWriteReadingEnabled(int writeReadingEnabled){this.writeReadingEnabled = writeReadingEnabled;}
    public void setSelfAdministeredTime(int administeredTime){this.selfAdministeredTime = administeredTime;}
    public int getSelfAdministeredTime(){return selfAdministeredTime;}
    public ArrayList<PlanificationDetailRequest> getPlanificationDetail() {
        return planificationDetail;
    }
    public void setPlanificationDetail(ArrayList<PlanificationDetailRequest> planificationDetail) {
        this.planificationDetail = planificationDetail;
    }

}
