/*
 * Mutable bean of fourteen string fields, each starting as "", so no getter returns null on a
 * fresh instance. Values that the other classes here store as int ids are text in this class, and
 * nothing here checks that they are numeric. The accessors follow the field names except for
 * userDevice, whose getter and setter are named getIdUserDevice and setIdUserDevice.
 */
package mobi.branelio.stimulushome.models.data;

public class SyncOkData {

    private String code = "";

    private String id = "";

    private String device = "";

    private String licenseCode = "";

    private String idUser = "";

    /**
     * Named userDevice while its accessors use idUserDevice, so code that maps fields by name sees
     * a different key from code that maps bean properties.
     */
    private String userDevice = "";

    /**
     * registerDate is a plain string with no parsing or format check.
     */
    private String registerDate = "";

    private String idFunction = "";

    private String idPlanification = "";

    private String idPlanificationDevice = "";

    private String idSession = "";

    private String idSessionDevice = "";

    private String idExercise = "";

    private String idLevel = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getLicenseCode() {
        return licenseCode;
    }

    public void setLicenseCode(String licenseCode) {
        this.licenseCode = licenseCode;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getIdUserDevice() {
        return userDevice;
    }

    /**
     * Writes userDevice. The parameter keeps the field name even though the method is named for
     * idUserDevice.
     */
    public void setIdUserDevice(String userDevice) {
        this.userDevice = userDevice;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getIdFunction() {
        return idFunction;
    }

    public void setIdFunction(String idFunction) {
        this.idFunction = idFunction;
    }

    public String getIdPlanification() {
        return idPlanification;
    }

    public void setIdPlanification(String idPlanification) {
        this.idPlanification = idPlanification;
    }

    public String getIdPlanificationDevice() {
        return idPlanificationDevice;
    }

    public void setIdPlanificationDevice(String idPlanificationDevice) {
        this.idPlanificationDevice = idPlanificationDevice;
    }

    public String getIdSession() {
        return idSession;
    }

    public void setIdSession(String idSession) {
        this.idSession = idSession;
    }

    public String getIdSessionDevice() {
        return idSessionDevice;
    }

    public void setIdSessionDevice(String idSessionDevice) {
        this.idSessionDevice = idSessionDevice;
    }

    public String getIdExercise() {
        return idExercise;
    }

    public void setIdExercise(String idExercise) {
        this.idExercise = idExercise;
    }

    public String getIdLevel() {
        return idLevel;
    }

    public void setIdLevel(String idLevel) {
        this.idLevel = idLevel;
    }
}
