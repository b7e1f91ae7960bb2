package android.matchclub.ru.matchtv.rest.model.activate;

/**
 * Unlinks this TV device from the account.
 */
public class DeleteSmartTVRequest {
    private String device_id;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
