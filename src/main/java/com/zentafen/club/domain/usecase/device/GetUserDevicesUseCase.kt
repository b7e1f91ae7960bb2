/*
 * Loads the user device list from the repository, hands that same list to StoreUserDevicesUseCase
 * to be saved, then returns it.
 */
package com.zentafen.club.domain.usecase.device

import com.zentafen.club.data.model.UserDevice
import com.zentafen.club.domain.repository.UserDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

class GetUserDevicesUseCase(
    private val deviceRepository: UserDeviceRepository,
    private val storeUserDevicesUseCase: StoreUserDevicesUseCase
) : UseCaseUnary<NoParams, List<UserDevice>>() {

    override suspend fun execute(params: NoParams): List<UserDevice> {
        val devices = deviceRepository.getUserDeviceList()

        // Saving runs before the return, so if it throws the caller gets the error instead of the
        // loaded list.
        storeUserDevicesUseCase.execute(StoreUserDevicesUseCase.Params(devices))
        return devices
    }
}
