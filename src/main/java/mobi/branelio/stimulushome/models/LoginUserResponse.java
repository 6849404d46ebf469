/*
 * Response to a login that carries a status code and text, the user's account and profile data,
 * and several lists: planification and its detail, the planning center's plan, detail and advanced
 * entries, sessions and their detail, adaptive training entries and daily challenges, plus a
 * dateNow string. Every field starts as an empty string, a new object or an empty list, so a fresh
 * instance read through its getters gives no null until a setter passes one in. Getters return the
 * live lists, so callers that add to them change this response.
 */
package mobi.branelio.stimulushome.models;

import java.util.ArrayList;

import mobi.branelio.stimulushome.models.data.AdaptiveTrainingData;
import mobi.branelio.stimulushome.models.data.PlanificationAdvancedData;
import mobi.branelio.stimulushome.models.data.PlanificationData;
import mobi.branelio.stimulushome.models.data.PlanificationDetailData;
import mobi.branelio.stimulushome.models.data.RetoDiarioData;
import mobi.branelio.stimulushome.models.data.SessionData;
import mobi.branelio.stimulushome.models.data.SessionDetailData;
import mobi.branelio.stimulushome.models.data.UserAccountData;
import mobi.branelio.stimulushome.models.data.UserData;

public class LoginUserResponse {
    /**
     * code and text start empty and change only through their setters; nothing in this class
     * interprets them.
     */
    private String code = "";
    private String text = "";
    /**
     * Starts as fresh UserAccountData and UserData instances, so code that reads the account or
     * user before a setter runs does not get a null reference.
     */
    private UserAccountData userAccount = new UserAccountData();
    private UserData user = new UserData();
    private ArrayList<PlanificationData> planification = new ArrayList<>();
    private ArrayList<PlanificationDetailData> planification_detail = new ArrayList<>();

    /**
     * The planning center lists reuse PlanificationData and PlanificationDetailData, the same
     * element types as planification and planification_detail, and add a third list of
     * PlanificationAdvancedData.
     */
    private ArrayList<PlanificationData> planningCenter = new ArrayList<>();
    private ArrayList<PlanificationDetailData> planningCenterDetail = new ArrayList<>();
    private ArrayList<PlanificationAdvancedData> planningCenterAdvanced = new ArrayList<>();

    private ArrayList<SessionData> session = new ArrayList<>();
    private ArrayList<SessionDetailData> session_detail = new ArrayList<>();
    private ArrayList<AdaptiveTrainingData> adaptive_training = new ArrayList<>();
    private ArrayList<RetoDiarioData> daily_challenge = new ArrayList<>();
    /**
     * Kept as a plain string; no date parsing or format check happens here.
     */
    private String dateNow = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public UserAccountData getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(UserAccountData userAccount) {
        this.userAccount = userAccount;
    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public ArrayList<PlanificationData> getPlanification() {
        return planification;
    }

    public void setPlanification(ArrayList<PlanificationData> planification) {
        this.planification = planification;
    }

    public ArrayList<PlanificationDetailData> getPlanification_detail() {
        return planification_detail;
    }

    public void setPlanification_detail(ArrayList<PlanificationDetailData> planification_detail) {
        this.planification_detail = planification_detail;
    }

    public ArrayList<PlanificationData> getPlanningCenter() {
        return planningCenter;
    }

    public void setPlanningCenter(ArrayList<PlanificationData> planningCenter) {this.planningCenter = planningCenter;}

    public ArrayList<PlanificationDetailData> getPlanningCenterDetail() {
        return planningCenterDetail;
    }

    public void setPlanningCenterDetail(ArrayList<PlanificationDetailData> planningCenterDetail) {this.planningCenterDetail=planningCenterDetail;}

    public ArrayList<PlanificationAdvancedData> getPlanningCenterAdvanced() {
        return planningCenterAdvanced;
    }

    public void setPlanningCenterAdvanced(ArrayList<PlanificationAdvancedData> planningCenterAdvanced) {this.planningCenterAdvanced = planningCenterAdvanced;}

    /**
     * getSession_detail and getSessionDetail below return the same session_detail list, and both
     * setters replace it, so either pair of names reaches the one field.
     */
    public ArrayList<SessionDetailData> getSession_detail() {
        return session_detail;
    }

    public void setSession_detail(ArrayList<SessionDetailData> session_detail) {this.session_detail = session_detail;}

    /**
     * The adaptive_training list is also reached through both the underscore and the camel-case
     * accessor pairs, so a set made through one is seen by the other.
     */
    public ArrayList<AdaptiveTrainingData> getAdaptive_training() {
        return adaptive_training;
    }

    public void setAdaptive_training(ArrayList<AdaptiveTrainingData> adaptive_training ) {this.adaptive_training = adaptive_training;}

    public ArrayList<SessionData> getSession() { return session; }

    public void setSession(ArrayList<SessionData> session) { this.session = session; }

    public ArrayList<SessionDetailData> getSessionDetail() {
        return session_detail;
    }

    public void setSessionDetail(ArrayList<SessionDetailData> session_detail) {this.session_detail = session_detail;}

    public ArrayList<AdaptiveTrainingData> getAdaptiveTraining() {
        return adaptive_training;
    }

    public void setAdaptiveTraining(ArrayList<AdaptiveTrainingData> adaptive_training ) {this.adaptive_training = adaptive_training;}

    /**
     * Holds the same RetoDiarioData type that DailyChallengeRequest sends as an array.
     */
    public ArrayList<RetoDiarioData> getDaily_challenge() {
        return daily_challenge;
    }

    public void setDaily_challenge(ArrayList<RetoDiarioData> daily_challenge) {this.daily_challenge = daily_challenge;}

    public String getDateNow() {
        return dateNow;
    }

    public void setDateNow(String dateNow) {this.dateNow = dateNow;}

}
