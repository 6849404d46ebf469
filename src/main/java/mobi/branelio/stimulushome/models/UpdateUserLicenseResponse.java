package mobi.branelio.stimulushome.models;

/**
 * Answer to a licence request: code, and the new expiry date, "" when none was granted.
 */
public class UpdateUserLicenseResponse {

    private String code;
    private String newDate = "";

    public String getCode() {
        return code;
    }

    public String getNewDate() {
        return newDate;
    }
}
