package com.zentafen.club.domain.usecase.altcraft

import com.zentafen.club.domain.usecase.base.UseCaseUnary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * UseCase that handles updating Altcraft push token by unsubscribing from old token and subscribing to new token.
 * Manages an internal job to prevent multiple simultaneous updates.
 */
class UpdateAltcraftPushTokenUseCase(
    private val subscribeToAltcraftPushUseCase: SubscribeToAltcraftPushUseCase,
    private val unsubscribeFromAltcraftPushUseCase: UnsubscribeFromAltcraftPushUseCase
) : UseCaseUnary<UpdateAltcraftPushTokenUseCase.UpdateTokenParams, Boolean>() {

    private var updateJob: Deferred<Result<Unit>>? = null

    /**
     * Parameters for updating push token
     * @param oldToken The old token to unsubscribe from
     * @param newToken The new token to subscribe to
     */
    data class UpdateTokenParams(
        val oldToken: String?,
        val newToken: String?
    )

    override suspend fun execute(params: UpdateTokenParams): Boolean {
        // Check if there's an active update job
        while (updateJob?.isActive == true) {
            // A running update is awaited first, so this call's tokens are applied after it.
            updateJob?.join()
        }

        // Start a new update job
        val job = CoroutineScope(Dispatchers.IO).async {
            // Failures are wrapped in a Result so await() gives success or failure instead of
            // throwing.
            runCatching {
                unsubscribeFromAltcraftPushUseCase.execute(
                    UnsubscribeFromAltcraftPushUseCase.Params(
                        pushToken = params.oldToken
                    )
                )
                // Subscribing comes second, so a failed unsubscribe of the old token skips
                // subscribing the new one.
                subscribeToAltcraftPushUseCase.execute(
                    SubscribeToAltcraftPushUseCase.Params(
                        pushToken = params.newToken
                    )
                )
            }
        }

        updateJob = job
        return job.await().isSuccess
    }
}
