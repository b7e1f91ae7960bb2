/*
 * Parameters for removing a device, holding only the device's id.
 */
package android.matchclub.ru.matchtv.rest.model.device;

/**
 * Параметры удаления устройства
 */
public class RemoveDeviceRequest {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
