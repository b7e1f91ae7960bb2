/*
 * Reads the locally stored user once from the repository and returns it wrapped in a UserWrapper,
 * giving a single snapshot rather than a stream.
 */
package com.zentafen.club.domain.usecase.user

import com.zentafen.club.data.model.UserWrapper
import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

class GetStoredUserUseCase(private val userRepository: UserRepository) :
    UseCaseUnary<NoParams, UserWrapper>() {
    override suspend fun execute(params: NoParams): UserWrapper {
        return UserWrapper(
            user = userRepository.getStoredUser()
        )
    }
}
