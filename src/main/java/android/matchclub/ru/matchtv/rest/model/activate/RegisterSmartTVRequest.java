/*
 * Bean for the four device registration parameters, with a getter and setter for each and an eq
 * method that compares all four field by field.
 */
package android.matchclub.ru.matchtv.rest.model.activate;

/**
 * Параметры регистрации устройства
 */
public class RegisterSmartTVRequest {

    private String device_id;
    private String model;
    private String vendor;
    private String app_version;

    public RegisterSmartTVRequest() {
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    /**
     * Returns true only when each of this object's four fields is non-null and equal to the
     * matching field of the argument. A null field on this side gives false even when the other
     * side is also null. A null argument throws once the first check reaches request.device_id.
     */
    public boolean eq(RegisterSmartTVRequest request) {

        if (this.device_id == null || !this.device_id.equals(request.device_id)) return false;
        if (this.model == null || !this.model.equals(request.model)) return false;
        if (this.vendor == null || !this.vendor.equals(request.vendor)) return false;
        if (this.app_version == null || !this.app_version.equals(request.app_version)) return false;

        return true;
    }
}
