package com.zentafen.club.domain.usecase.smartdevice

import com.zentafen.club.data.model.SmartDevice
import com.zentafen.club.domain.repository.SmartDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

/**
 * Use case for retrieving the list of smart devices.
 *
 * This class handles the business logic for fetching smart devices from the repository.
 */
class GetSmartDevicesUseCase(
    private val smartDeviceRepository: SmartDeviceRepository,
    private val storeSmartDevicesUseCase: StoreSmartDevicesUseCase,
) : UseCaseUnary<NoParams, List<SmartDevice>>() {
    /**
     * Executes the use case to get the list of smart devices and stores them.
     *
     * @return The list of smart devices.
     */
    override suspend fun execute(params: NoParams): List<SmartDevice> {
        // If fetching throws, storing is skipped and any earlier stored devices stay unchanged.
        val devices = smartDeviceRepository.getSmartDeviceList()
        // Every fetched list is stored, including an empty one, before it is returned to the
        // caller.
        storeSmartDevicesUseCase.execute(StoreSmartDevicesUseCase.Params(devices))
        return devices
    }
}
