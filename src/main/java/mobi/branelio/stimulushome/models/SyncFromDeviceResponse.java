/*
 * Holds the reply to a device sync: a code, a text, two date strings and a list of SyncOkData
 * entries. The constructor starts all strings empty and the list as a new empty ArrayList. A fresh
 * response therefore returns no null from its getters until a setter stores one.
 */
package mobi.branelio.stimulushome.models;

import java.util.ArrayList;

import mobi.branelio.stimulushome.models.data.SyncOkData;

/**
 * Class for Sync From Device Response
 */
public class SyncFromDeviceResponse {

    private String code;
    private String text;
    private String dateNow;
    private String endDate;
    private ArrayList<SyncOkData> syncOkData;

    public SyncFromDeviceResponse() {
        this.code = "";
        this.text = "";
        // Because the list starts empty rather than null, entries can be added through
        // getSyncOkData without a null check.
        this.syncOkData = new ArrayList<>();
        this.dateNow = "";
        this.endDate = "";
    }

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

    public ArrayList<SyncOkData> getSyncOkData() {
        return syncOkData;
    }

    /**
     * Replaces the list reference instead of copying its contents.
     */
    public void setSyncOkData(ArrayList<SyncOkData> syncOkData) {
        this.syncOkData = syncOkData;
    }

    public String getDateNow() {
        return dateNow;
    }

    public void setDateNow(String dateNow) {
        this.dateNow = dateNow;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
