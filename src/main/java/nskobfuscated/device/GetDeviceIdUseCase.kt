package nskobfuscated.device

/** The id of this device that the backend knows it by. */
class GetDeviceIdUseCase(private val deviceIdFactory: DeviceIdFactory) {
    fun execute(): String = deviceIdFactory.getDeviceId().orEmpty()
}
