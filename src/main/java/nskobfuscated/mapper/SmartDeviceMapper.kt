package nskobfuscated.mapper

import com.zentafen.club.data.model.SmartDevice
import nskobfuscated.entity.DeviceEntity
import nskobfuscated.smartdevice.SmartDeviceItem

/** The TVs paired with the account, from the backend and in the `smart_devices` table. */
class SmartDeviceMapper {
    fun toSmartDevice(item: SmartDeviceItem) = SmartDevice(item.id, item.name, item.model)

    fun toSmartDevices(entity: DeviceEntity): List<SmartDevice> = EntityJson.fromBody(entity.body)

    fun toEntities(devices: List<SmartDevice>) = DeviceEntity(EntityJson.toBody(devices), ID)

    private companion object {
        const val ID = "smart_devices"
    }
}
