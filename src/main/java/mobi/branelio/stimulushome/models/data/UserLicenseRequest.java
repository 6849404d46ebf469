/*
 * Bundles the values sent when asking about a user license: the stimulus id, password and type, an
 * int license type, and googleKey. All five are given once, through the constructor.
 */
package mobi.branelio.stimulushome.models.data;

/**
 * Objeto UserLicenseRequest
 */
public class UserLicenseRequest {

    private String idStimulus;
    private String passStimulus;
    private String typeStimulus;
    private int licenseType;
    private String googleKey;

    public UserLicenseRequest(String idStimulus,
                              String passStimulus,
                              String typeStimulus,
                              int licenseType,
                              String googleKey)
    {
        this.idStimulus = idStimulus;
        this.passStimulus = passStimulus;
        this.typeStimulus = typeStimulus;
        this.licenseType = licenseType;
        this.googleKey = googleKey;
    }
}
