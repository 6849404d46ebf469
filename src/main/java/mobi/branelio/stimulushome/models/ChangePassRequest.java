/*
 * Holds the fields for a password change: an id, the current and new passwords, a type string and
 * googleKey, each read and written through plain getters and setters.
 */
package mobi.branelio.stimulushome.models;

public class ChangePassRequest {
    private String googleKey = "";
    private String idStimulus= "";
    private String passStimulus = "";
    private String newPassStimulus = "";
    /**
     * Unlike the other four fields, which start as empty strings, typeStimulus stays null until
     * setTypeStimulus is called.
     */
    private String typeStimulus;

    public String getGoogleKey() {return googleKey;}
    public void setGoogleKey(String googleKey) {this.googleKey = googleKey;}

    public String getIdStimulus() {
        return idStimulus;
    }
    public void setIdStimulus(String idUser) {
        this.idStimulus = idUser;
    }

    public String getPassStimulus() {
        return passStimulus;
    }
    public void setPassStimulus(String passUser) {this.passStimulus = passUser;}

    public String getTypeStimulus() { return typeStimulus; }
    public void setTypeStimulus(String typeStimulus) { this.typeStimulus = typeStimulus;}

    public String getNewPassStimulus() {
        return newPassStimulus;
    }
    public void setNewPassStimulus(String newPassStimulus) {this.newPassStimulus = newPassStimulus;}
}
