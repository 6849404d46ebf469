/*
 * Request holding an id and password plus a language code.
 */
package mobi.branelio.stimulushome.models;

import java.util.Locale;

public class IdRequest {
    private String idStimulus;
    private String passStimulus;

    private String localeCode;

    /**
     * The no-argument form leaves all three fields as empty strings, so localeCode is filled only
     * by the two-argument constructor or setLocaleCode.
     */
    public IdRequest(){
        this.idStimulus = "";
        this.passStimulus = "";
        this.localeCode = "";
    }

    public IdRequest(String idStimulus, String passStimulus) {
        this.idStimulus = idStimulus;
        this.passStimulus = passStimulus;
        // Takes only the language part of the JVM default locale, such as "es" when the default is
        // Spanish-Spain, and reads it once, at construction time.
        this.localeCode = Locale.getDefault().getLanguage();
    }

    public String getIdStimulus() {
        return idStimulus;
    }

    public void setIdStimulus(String idUser) {
        this.idStimulus = idUser;
    }

    public String getPassStimulus() {
        return passStimulus;
    }

    public void setPassStimulus(String passUser) {
        this.passStimulus = passUser;
    }

    public String getLocaleCode(){return localeCode;}
    public void setLocaleCode(String localeCode) {this.localeCode = localeCode;}
}
