package com.zentafen.club.domain.usecase.auth

import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.repository.ResourcesRepository

/** After the user accepted the terms: tells the backend this device belongs to the user. */
class UserExtraDataUseCase(
    private val userRepository: UserRepository,
    private val resourcesRepository: ResourcesRepository,
) : UseCaseUnary<Unit, Unit>() {
    override suspend fun execute(params: Unit) = userRepository.registerDeviceId(resourcesRepository.getDeviceId())
}
