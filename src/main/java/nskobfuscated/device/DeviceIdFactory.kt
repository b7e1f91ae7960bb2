package nskobfuscated.device

import nskobfuscated.repository.ResourcesRepository

/** The id of this device that the backend knows it by. */
class DeviceIdFactory(private val resourcesRepository: ResourcesRepository) {
    fun getDeviceId(): String? = resourcesRepository.getDeviceId()
}
