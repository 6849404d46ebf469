/*
 * Holds one user account's stored fields (user and device ids, sign-up, last subscription and
 * expiry dates, account type, license code, password and a logout flag) as a plain object with a
 * getter and setter per field. A new instance starts with no nulls, so callers can read any field
 * before it is set.
 */
package mobi.branelio.stimulushome.models.data;

/**
 * Objeto UserAccountData
 */
public class UserAccountData {

    private String idUser;
    private String idDevice;
    private String signUpDate;
    private int accountType;
    private String lastSuscriptionDate;
    private String expiredDate;
    private String licenseCode;
    private String password;
    private int logout;

    /**
     * Every String field starts as an empty string rather than null, accountType starts at -1 and
     * logout at 0. A caller that has not filled the object in gets these values back from the
     * getters.
     */
    public UserAccountData(){
        this.idUser = "";
        this.idDevice = "";
        this.signUpDate = "";
        this.accountType = -1;
        this.lastSuscriptionDate = "";
        this.expiredDate = "";
        this.licenseCode = "";
        this.password = "";
        this.logout = 0;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getIdDevice() {
        return idDevice;
    }

    public void setIdDevice(String idDevice) {
        this.idDevice = idDevice;
    }

    public String getSignUpDate() {
        return signUpDate;
    }

    public void setSignUpDate(String signUpDate) {
        this.signUpDate = signUpDate;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getLastSuscriptionDate() {
        return lastSuscriptionDate;
    }

    public void setLastSuscriptionDate(String lastSuscriptionDate) {
        this.lastSuscriptionDate = lastSuscriptionDate;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getLicenseCode() { return licenseCode; };

    public void setLicenseCode(String licenseCode) {
        this.licenseCode = licenseCode;
    }

    public String getPassword() { return password; }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getLogout() {
        return logout;
    }

    public void setLogout(int logout) {
        this.logout = logout;
    }
}
