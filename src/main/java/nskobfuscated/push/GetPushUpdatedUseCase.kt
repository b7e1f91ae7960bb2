package nskobfuscated.push

import com.zentafen.club.domain.repository.UserDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/** Whether the device's push token is up to date at the backend. */
class GetPushUpdatedUseCase(
    private val userDeviceRepository: UserDeviceRepository,
) : UseCaseUnary<Unit, Boolean>() {
    override suspend fun execute(params: Unit): Boolean = !userDeviceRepository.isPushTokenUpdateNeeded()
}
