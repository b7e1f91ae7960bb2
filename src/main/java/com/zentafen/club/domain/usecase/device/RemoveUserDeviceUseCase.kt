/*
 * Deletes one user device by its id through the repository; the use case returns nothing, so a
 * failure reaches the caller only as a thrown exception.
 */
package com.zentafen.club.domain.usecase.device

import com.zentafen.club.domain.repository.UserDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class RemoveUserDeviceUseCase(
    private val deviceRepository: UserDeviceRepository
) : UseCaseUnary<RemoveUserDeviceUseCase.Params, Unit>() {

    override suspend fun execute(params: Params) {
        deviceRepository.deleteUserDevice(params.deviceId)
    }

    data class Params(val deviceId: String)
}
