/*
 * Carries a stimulus id and a new date string. Both are readable and writable through getters and
 * setters.
 */
package mobi.branelio.stimulushome.models.gcm;

public class UserLicense {

    private String idStimulus;
    private String newDate;

    /**
     * Both fields start as empty strings, so the getters do not return null before the setters
     * run.
     */
    public UserLicense(){
        this.idStimulus = "";
        this.newDate = "";
    }

    public String getIdStimulus() {
        return idStimulus;
    }

    public void setIdStimulus(String idStimulus) {
        this.idStimulus = idStimulus;
    }

    public String getNewDate() {
        return newDate;
    }

    public void setNewDate(String newDate) {
        this.newDate = newDate;
    }
}
