/*
 * Fetches the user from the repository and stores it locally through StoreUserUseCase before
 * returning it, so local data is refreshed on each call.
 */
package com.zentafen.club.domain.usecase.user

import com.zentafen.club.data.model.User
import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

class GetUserUseCase(private val userRepository: UserRepository, private val storeUserUseCase: StoreUserUseCase) : UseCaseUnary<NoParams, User>() {
    override suspend fun execute(params: NoParams): User {
        val user = userRepository.getUser()
        // If storing throws, the fetched user is not returned.
        storeUserUseCase.execute(StoreUserUseCase.Params(user))
        return user
    }

}
