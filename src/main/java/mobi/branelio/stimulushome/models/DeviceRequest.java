/*
 * Body of a device request. Each field is set through its setter and none is read in this class,
 * so the filled object is only sent on as it stands. Any field left unset stays null, or 0 for
 * versionCode.
 */
package mobi.branelio.stimulushome.models;

/**
 * Request body that names an account and one of its devices, for device updates and logouts.
 */
public class DeviceRequest {

    /**
     * Account the request is made for.
     */
    private String idStimulus;
    private String passStimulus;
    private String typeStimulus;
    private String deviceID;
    private String deviceType;
    /**
     * Stays null unless a device is named for removal.
     */
    private String deviceIdToDelete;
    private String versionName;
    /**
     * A primitive, so it is sent as 0 when never set.
     */
    private int versionCode;

    public void setIdStimulus(String idStimulus) {
        this.idStimulus = idStimulus;
    }

    public void setPassStimulus(String passStimulus) {
        this.passStimulus = passStimulus;
    }

    public void setTypeStimulus(String typeStimulus) {
        this.typeStimulus = typeStimulus;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceIdToDelete(String deviceIdToDelete) {
        this.deviceIdToDelete = deviceIdToDelete;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
