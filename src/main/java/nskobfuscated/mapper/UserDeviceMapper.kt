/*
 * Passes backend devices through unchanged, keeps the device list as one JSON body in a fixed-id
 * row, and builds the request body sent for a device.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.UserDevice
import nskobfuscated.entity.DeviceInfoEntity
import nskobfuscated.request.UserDeviceRequest

/** The user's devices from the backend and in the `user_devices` table. */
class UserDeviceMapper {
    fun toUserDevice(device: UserDevice): UserDevice = device

    fun toUserDevices(entity: DeviceInfoEntity): List<UserDevice> = EntityJson.fromBody(entity.body)

    fun toDeviceInfoEntity(devices: List<UserDevice>): DeviceInfoEntity =
        DeviceInfoEntity(EntityJson.toBody(devices), ID)

    /**
     * The type and os enum names are lowercased with lowercase(), which does not depend on the
     * locale; a missing type or os stays null.
     */
    fun toUserDeviceRequest(device: UserDevice) = UserDeviceRequest(
        id = device.id,
        name = device.name,
        type = device.type?.name?.lowercase(),
        model = device.model,
        os = device.os?.name?.lowercase(),
        appVersion = device.appVersion,
    )

    private companion object {
        const val ID = "user_devices"
    }
}
