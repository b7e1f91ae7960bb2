/*
 * Returns the repository's stored user devices wrapped in a UserDevicesWrapper; it calls no other
 * repository method, unlike GetUserDevicesUseCase, which loads and then saves the list.
 */
package com.zentafen.club.domain.usecase.device

import com.zentafen.club.data.model.UserDevicesWrapper
import com.zentafen.club.domain.repository.UserDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

class GetStoredUserDevicesUseCase(
    private val deviceRepository: UserDeviceRepository
) : UseCaseUnary<NoParams, UserDevicesWrapper>() {

    override suspend fun execute(params: NoParams): UserDevicesWrapper {
        val devices = deviceRepository.getStoredUserDevices()
        return UserDevicesWrapper(devices)
    }
}
