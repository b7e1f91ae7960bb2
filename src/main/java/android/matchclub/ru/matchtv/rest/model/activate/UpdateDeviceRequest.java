/*
 * Write-only request body describing this device: each setter stores its value unchecked and
 * nothing reads it back, so it leaves only by field-based serialization under these snake_case
 * names. Unlike the registration request it has no app_id, email or os_version, and unset fields
 * stay null or false.
 */
package android.matchclub.ru.matchtv.rest.model.activate;

/**
 * Describes this device to the backend after sign-in.
 */
public class UpdateDeviceRequest {
    private String id;
    private String device_model;
    private String device_name;
    private String device_type;
    private String os;
    private String app_version;
    private boolean sandbox;

    public void setId(String id) {
        this.id = id;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }
}
