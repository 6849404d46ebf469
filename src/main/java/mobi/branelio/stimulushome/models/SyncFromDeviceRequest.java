/*
 * Packages a device-to-server sync: four strings (id, password, type and key) followed by one
 * array for each local table (users, planifications, planification details, sessions, session
 * details and adaptive training). The full constructor stores each argument as given. Arrays are
 * kept by reference with no copy, so later edits to their elements through the caller's reference
 * show up here. The no-arg constructor sets the four strings to empty and leaves all six arrays
 * null. Getters return null for a table until its setter runs.
 */
package mobi.branelio.stimulushome.models;

import mobi.branelio.stimulushome.models.data.AdaptiveTrainingData;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.PlanificationDetailData;
import mobi.branelio.stimulushome.models.data.SessionData;
import mobi.branelio.stimulushome.models.data.SessionDetailData;
import mobi.branelio.stimulushome.models.data.UserData;

/**
 * Class for Sync From Device Request
 */

public class SyncFromDeviceRequest {

    /**
     * The no-arg constructor starts these four strings as empty rather than null; the full
     * constructor stores whatever it receives, including null.
     */
    private String idStimulus;
    private String passStimulus;
    private String typeStimulus;
    private String googleKey;

    // Data tables

    // User table
    private UserData[] user;

    // Planification table
    private PlanificationData[] planification;

    // PlanificationDetail table
    private PlanificationDetailData[] planificationDetail;

    // Session table
    private SessionData[] session;

    // SessionDetail table
    private SessionDetailData[] sessionDetail;

    // Adaptive Training table
    private AdaptiveTrainingData[] adaptiveTraining;

    /**
     * Arguments are stored as received. A null array stays null, and an empty array is kept as an
     * empty table.
     */
    public SyncFromDeviceRequest(String idStimulus, String passStimulus, String typeStimulus, String googleKey, UserData[] user, PlanificationData[] planification,
                                 PlanificationDetailData[] planificationDetail, SessionData[] session, SessionDetailData[] sessionDetail, AdaptiveTrainingData[] adaptiveTraining) {
        this.idStimulus = idStimulus;
        this.passStimulus = passStimulus;
        this.typeStimulus = typeStimulus;
        this.googleKey = googleKey;
        // Assigns the array reference directly, so this request and the caller share the same
        // array object.
        this.user = user;
        this.planification = planification;
        this.planificationDetail = planificationDetail;
        this.session = session;
        this.sessionDetail = sessionDetail;
        this.adaptiveTraining = adaptiveTraining;
    }

    /**
     * Only the strings get defaults here. The table arrays remain null until a setter fills them.
     */
    public SyncFromDeviceRequest() {
        this.idStimulus = "";
        this.passStimulus = "";
        this.typeStimulus = "";
        this.googleKey = "";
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

    public String getGoogleKey() {
        return googleKey;
    }

    public void setGoogleKey(String googleKey) {
        this.googleKey = googleKey;
    }

    /**
     * Returns the stored array itself, so writes to its elements change this request's data.
     */
    public UserData[] getUser() {
        return user;
    }

    public void setUser(UserData[] user) {
        this.user = user;
    }

    public PlanificationData[] getPlanification() {
        return planification;
    }

    public void setPlanification(PlanificationData[] planification) {
        this.planification = planification;
    }

    public PlanificationDetailData[] getPlanificationDetail() {
        return planificationDetail;
    }

    public void setPlanificationDetail(PlanificationDetailData[] planificationDetail) {
        this.planificationDetail = planificationDetail;
    }

    public SessionData[] getSession() {
        return session;
    }

    public void setSession(SessionData[] session) {
        this.session = session;
    }

    public SessionDetailData[] getSessionDetail() {
        return sessionDetail;
    }

    public void setSessionDetail(SessionDetailData[] sessionDetail) {
        this.sessionDetail = sessionDetail;
    }

    public AdaptiveTrainingData[] getAdaptiveTraining() {
        return adaptiveTraining;
    }

    /**
     * Replaces the reference; passing null clears the table.
     */
    public void setAdaptiveTraining(AdaptiveTrainingData[] adaptiveTraining) {
        this.adaptiveTraining = adaptiveTraining;
    }
}
