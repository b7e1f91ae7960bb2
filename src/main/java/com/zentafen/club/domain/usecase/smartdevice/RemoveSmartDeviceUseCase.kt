package com.zentafen.club.domain.usecase.smartdevice

import com.zentafen.club.domain.repository.SmartDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/**
 * Use case for removing smart devices.
 */
class RemoveSmartDeviceUseCase(
    private val smartDeviceRepository: SmartDeviceRepository,
) : UseCaseUnary<RemoveSmartDeviceUseCase.Params, Unit>() {
    /**
     * The id is passed to the repository unchecked, so an empty or unknown id is left to the
     * repository to handle.
     */
    data class Params(
        val deviceId: String,
    )

    /**
     * Executes the removal of a smart device.
     *
     * @param params The id of the device to remove.
     */
    override suspend fun execute(params: Params) {
        smartDeviceRepository.deleteSmartDevice(params.deviceId)
    }
}
