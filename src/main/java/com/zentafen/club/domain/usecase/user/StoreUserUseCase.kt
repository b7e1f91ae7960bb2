/*
 * Saves a user through the repository and records its passMediaId as a separate repository value.
 */
package com.zentafen.club.domain.usecase.user

import com.zentafen.club.data.model.User
import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class StoreUserUseCase(
    private val userRepository: UserRepository
) : UseCaseUnary<StoreUserUseCase.Params, Unit>() {
    override suspend fun execute(params: Params) {
        userRepository.saveUser(params.user)
        // Runs only after saveUser returns, so if that throws, the id is not updated.
        userRepository.setPassMediaId(passMediaId = params.user.passMediaId)
    }

    data class Params(val user: User)
}
