/*
 * Request body that bundles an id, password, type string and googleKey with an array of
 * RetoDiarioData entries; the one constructor sets all five values, and setters can replace them.
 */
package mobi.branelio.stimulushome.models;

import mobi.branelio.stimulushome.models.data.RetoDiarioData;

public class DailyChallengeRequest {
    private String idStimulus;
    private String passStimulus;
    private String typeStimulus;
    private String googleKey;
    /**
     * Stored as passed, so the caller's array and this object refer to the same array and its
     * entries; a null argument stays null.
     */
    private RetoDiarioData [] retoDiarioData;

    public DailyChallengeRequest(String idStimulus, String passStimulus, String typeStimulus, String googleKey, RetoDiarioData [] retoDiarioData) {
        this.idStimulus = idStimulus;
        this.passStimulus = passStimulus;
        this.typeStimulus = typeStimulus;
        this.googleKey = googleKey;
        this.retoDiarioData = retoDiarioData;
    }

    public String getIdStimulus() {
        return idStimulus;
    }

    /**
     * The parameter is named idUser but it sets idStimulus, just as the pass and type setters
     * below take user-named parameters.
     */
    public void setIdStimulus(String idUser) {
        this.idStimulus = idUser;
    }

    public String getPassStimulus() {
        return passStimulus;
    }

    public void setPassStimulus(String passUser) {
        this.passStimulus = passUser;
    }

    public String getTypeStimulus() {return typeStimulus;}

    public void setTypeStimulus(String typeUser) {this.typeStimulus = typeUser;}

    public String getGoogleKey() {
        return googleKey;
    }

    public void setGoogleKey(String googleKey) {this.googleKey = googleKey;}

    public RetoDiarioData[] getRetoDiarioData() {
        return retoDiarioData;
    }

    public void setRetoDiarioData(RetoDiarioData [] retoDiarioData) {this.retoDiarioData = retoDiarioData;}
}
