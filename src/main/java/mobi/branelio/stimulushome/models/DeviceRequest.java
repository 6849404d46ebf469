package mobi.branelio.stimulushome.models;

/**
 * Request body that names an account and one of its devices, for device updates and logouts.
 */
public class DeviceRequest {

    private String idStimulus;
    private String passStimulus;
    private String typeStimulus;
    private String deviceID;
    private String deviceType;
    private String deviceIdToDelete;
    private String versionName;
    private int versionCode;

    public String getIdStimulus() {
        return idStimulus;
    }

    public void setIdStimulus(String idStimulus) {
        this.idStimulus = idStimulus;
    }

    public String getPassStimulus() {
        return passStimulus;
    }

    public void setPassStimulus(String passStimulus) {
        this.passStimulus = passStimulus;
    }

    public String getTypeStimulus() {
        return typeStimulus;
    }

    public void setTypeStimulus(String typeStimulus) {
        this.typeStimulus = typeStimulus;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceIdToDelete() {
        return deviceIdToDelete;
    }

    public void setDeviceIdToDelete(String deviceIdToDelete) {
        this.deviceIdToDelete = deviceIdToDelete;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
