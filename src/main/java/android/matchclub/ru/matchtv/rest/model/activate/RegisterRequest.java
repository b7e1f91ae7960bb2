/*
 * Request body for registering by email, built only through setters: with no getters, its values
 * can leave the object only by field-based serialization, under these snake_case names. Fields
 * never set keep their Java defaults, which are null for the strings, 0 for app_id and false for
 * sandbox. No setter checks its value.
 */
package android.matchclub.ru.matchtv.rest.model.activate;

/**
 * Registration of an account by email from this device.
 */
public class RegisterRequest {
    private String id;
    private int app_id;
    private String email;
    private String device_model;
    private String device_name;
    private String device_type;
    private String os;
    private String os_version;
    private String app_version;
    private boolean sandbox;

    public void setId(String id) {
        this.id = id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }
}
