/*
 * Saves a given list of user devices through the repository; GetUserDevicesUseCase calls it with
 * each freshly loaded list, and it returns nothing.
 */
package com.zentafen.club.domain.usecase.device

import com.zentafen.club.data.model.UserDevice
import com.zentafen.club.domain.repository.UserDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class StoreUserDevicesUseCase(
    private val deviceRepository: UserDeviceRepository
) : UseCaseUnary<StoreUserDevicesUseCase.Params, Unit>() {

    override suspend fun execute(params: Params) {
        deviceRepository.saveUserDevices(params.devices)
    }

    data class Params(val devices: List<UserDevice>)
}
