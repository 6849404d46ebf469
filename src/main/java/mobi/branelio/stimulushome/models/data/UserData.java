/*
 * A user record with plain getters and setters. It is filled from the database or from a push and
 * read by the screens. MainActivity uses the idUser and idDevice pair to find the user's plans.
 * Because every value is text, including dates and ids, callers must parse or compare strings
 * themselves.
 */
package mobi.branelio.stimulushome.models.data;

/**
 * A row of the usuario table. Every field is a String; idUserAccount starts as "" because the
 * database code compares it with equals.
 */
public class UserData {

    /**
     * Half of the key. MainActivity always passes it together with idDevice when it looks up
     * plans.
     */
    private String idUser;
    /**
     * Other half of the key, so two devices can hold users with the same idUser.
     */
    private String idDevice;
    private String name;
    private String surname;
    /**
     * Stored as text, in no format that this class checks.
     */
    private String bornDate;
    private String sex;
    private String maritalStatus;
    private String job;
    private String educationalLevel;
    private String address;
    private String city;
    private String postalCode;
    private String region;
    /**
     * Like bornDate, text that is never parsed here.
     */
    private String registerDate;
    /**
     * Text as well. It may stay null while the user is still registered.
     */
    private String unregisterDate;
    private String contactPerson;
    private String phoneContactPerson;
    private String nif;
    /**
     * Held as text even though it is an id.
     */
    private String idCenter;
    /**
     * Sits alongside idUserAccount in the record.
     */
    private String stimulusAccount;
    /**
     * Kept as text, and nothing in this class checks it.
     */
    private String licenseCode;
    private String idUserAccount = "";
    /**
     * Text here, while RetoDiarioData keeps its pendiente as an int.
     */
    private String pendiente;
    /** "1" in a push that deletes the user. */
    private String deleted;

    /**
     * Passed as the first argument of getByUserId in MainActivity.startTrainingActivity.
     */
    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    /**
     * Passed with getIdUser to the plan lookups, so both have to be set before training opens.
     */
    public String getIdDevice() {
        return idDevice;
    }

    public void setIdDevice(String idDevice) {
        this.idDevice = idDevice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getBornDate() {
        return bornDate;
    }

    public void setBornDate(String bornDate) {
        this.bornDate = bornDate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getEducationalLevel() {
        return educationalLevel;
    }

    public void setEducationalLevel(String educationalLevel) {
        this.educationalLevel = educationalLevel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getUnregisterDate() {
        return unregisterDate;
    }

    public void setUnregisterDate(String unregisterDate) {
        this.unregisterDate = unregisterDate;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPhoneContactPerson() {
        return phoneContactPerson;
    }

    public void setPhoneContactPerson(String phoneContactPerson) {
        this.phoneContactPerson = phoneContactPerson;
    }

    public String getNif() {
        return nif;
    }

    public void setNif(String nif) {
        this.nif = nif;
    }

    public String getIdCenter() {
        return idCenter;
    }

    public void setIdCenter(String idCenter) {
        this.idCenter = idCenter;
    }

    public String getStimulusAccount() {
        return stimulusAccount;
    }

    public void setStimulusAccount(String stimulusAccount) {
        this.stimulusAccount = stimulusAccount;
    }

    public String getLicenseCode() {
        return licenseCode;
    }

    public void setLicenseCode(String licenseCode) {
        this.licenseCode = licenseCode;
    }

    /**
     * Never null unless a caller sets it so, thanks to the "" start value.
     */
    public String getIdUserAccount() {
        return idUserAccount;
    }

    public void setIdUserAccount(String idUserAccount) {
        this.idUserAccount = idUserAccount;
    }

    public String getPendiente() {
        return pendiente;
    }

    public void setPendiente(String pendiente) {
        this.pendiente = pendiente;
    }

    /**
     * Null unless the record came from a push that carries the flag.
     */
    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }
}
