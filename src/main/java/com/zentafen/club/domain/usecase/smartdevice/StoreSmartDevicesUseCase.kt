package com.zentafen.club.domain.usecase.smartdevice

import com.zentafen.club.data.model.SmartDevice
import com.zentafen.club.domain.repository.SmartDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/**
 * Use Case responsible for storing smart devices in the repository.
 */
class StoreSmartDevicesUseCase(private val smartDeviceRepository: SmartDeviceRepository) :
    UseCaseUnary<StoreSmartDevicesUseCase.Params, Unit>() {
    /**
     * Data class to encapsulate the parameters required by this use case.
     *
     * @property devices The list of SmartDevice objects to be persisted.
     */
    data class Params(
        val devices: List<SmartDevice>,
    )

    /**
     * Executes the use case to store smart devices.
     * @param params The smart devices to store.
     */
    override suspend fun execute(params: Params) {
        /**
         * The list is handed over as given; what happens to devices already stored is decided by
         * the repository.
         */
        smartDeviceRepository.saveSmartDevices(params.devices)
    }
}
