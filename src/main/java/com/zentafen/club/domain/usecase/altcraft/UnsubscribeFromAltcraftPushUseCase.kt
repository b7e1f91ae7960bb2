/*
 * Picks the user or the guest unsubscribe use case from the current sign-in state. Only one of
 * them runs per call.
 */
package com.zentafen.club.domain.usecase.altcraft

import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams
import nskobfuscated.auth.IsSignedInUseCase

class UnsubscribeFromAltcraftPushUseCase(
    private val isSignedInUseCase: IsSignedInUseCase,
    private val unsubscribeGuestFromAltcraftPushUseCase: UnsubscribeGuestFromAltcraftPushUseCase,
    private val unsubscribeUserFromAltcraftPushUseCase: UnsubscribeUserFromAltcraftPushUseCase,
) : UseCaseUnary<UnsubscribeFromAltcraftPushUseCase.Params, Unit>() {
    data class Params(
        val pushToken: String? = null,
    )

    override suspend fun execute(params: Params) {
        /**
         * The sign-in check happens at call time, so the same instance can take different paths.
         * The nullable token is forwarded unchanged for the chosen use case to resolve.
         */
        if (isSignedInUseCase.execute(NoParams)) {
            unsubscribeUserFromAltcraftPushUseCase.execute(
                UnsubscribeUserFromAltcraftPushUseCase.Params(params.pushToken)
            )
        } else {
            unsubscribeGuestFromAltcraftPushUseCase.execute(
                UnsubscribeGuestFromAltcraftPushUseCase.Params(params.pushToken)
            )
        }
    }
}
