/*
 * Login request holding an id, password and type string.
 */
package mobi.branelio.stimulushome.models;

public class LoginUserRequest {
    private String idStimulus;
    private String passStimulus;
    private String typeStimulus;

    /**
     * The default form sets all three to empty strings rather than null.
     */
    public LoginUserRequest(){
        this.idStimulus = "";
        this.passStimulus = "";
        this.typeStimulus = "";
    }

    public LoginUserRequest(String idStimulus, String passStimulus, String typeStimulus) {
        this.idStimulus = idStimulus;
        this.passStimulus = passStimulus;
        this.typeStimulus = typeStimulus;
    }

    /**
     * These accessors are named for idUser and passUser but read and write the idStimulus and
     * passStimulus fields; only the type accessors match their field name.
     */
    public String getIdUser() {
        return idStimulus;
    }

    public void setIdUser(String idUser) {
        this.idStimulus = idUser;
    }

    public String getPassUser() {
        return passStimulus;
    }

    public void setPassUser(String passUser) {
        this.passStimulus = passUser;
    }

    public String getTypeStimulus() {
        return typeStimulus;
    }

    public void setTypeStimulus(String typeUser) {
        this.typeStimulus = typeUser;
    }
}
