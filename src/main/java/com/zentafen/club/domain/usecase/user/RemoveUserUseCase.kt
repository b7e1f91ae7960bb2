/*
 * Deletes the account through the repository, then runs three follow-up use cases in sequence: a
 * push unsubscribe, a local logout and a fresh push subscription.
 */
package com.zentafen.club.domain.usecase.user

import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.altcraft.SubscribeToAltcraftPushUseCase
import com.zentafen.club.domain.usecase.altcraft.UnsubscribeUserFromAltcraftPushUseCase
import com.zentafen.club.domain.usecase.auth.LocalLogoutUseCase
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

class RemoveUserUseCase(
    private val userRepository: UserRepository,
    private val localLogoutUseCase: LocalLogoutUseCase,
    private val subscribeToAltcraftPushUseCase: SubscribeToAltcraftPushUseCase,
    private val unsubscribeUserFromAltcraftPushUseCase: UnsubscribeUserFromAltcraftPushUseCase
) : UseCaseUnary<NoParams, Unit>() {
    override suspend fun execute(params: NoParams) {
        // Runs first, so if it throws, none of the later steps run.
        userRepository.deleteAccount()


        unsubscribeUserFromAltcraftPushUseCase.execute(
            UnsubscribeUserFromAltcraftPushUseCase.Params()
        )
        // Logout sits between the two push calls, so the new subscription is made after the local
        // session is cleared.
        localLogoutUseCase.execute(NoParams)
        subscribeToAltcraftPushUseCase.execute(
            SubscribeToAltcraftPushUseCase.Params()
        )
    }
}
