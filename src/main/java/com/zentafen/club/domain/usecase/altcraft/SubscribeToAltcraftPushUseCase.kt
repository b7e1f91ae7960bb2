/*
 * Registers the push token for Altcraft pushes. Signed-in users go through updateUserSubscription
 * with the stored Altcraft token, and guests go through updateDeviceSubscription with the device
 * id. Either path then calls removeUnsubscribeFromAltcraftItem with the same pair. Any failure
 * other than cancellation is logged and sent as an ErrorEvent, so callers never see an exception
 * from this step.
 */
package com.zentafen.club.domain.usecase.altcraft

import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.domain.repository.AltcraftPushRepository
import com.zentafen.club.domain.repository.UserDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.managers.analytics.AnalyticsManager
import nskobfuscated.params.NoParams
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.logging.Logger
import nskobfuscated.repository.ResourcesRepository
import java.util.concurrent.CancellationException

class SubscribeToAltcraftPushUseCase(
    private val altcraftPushRepository: AltcraftPushRepository,
    private val analyticsManager: AnalyticsManager,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val userDeviceRepository: UserDeviceRepository,
    private val resourcesRepository: ResourcesRepository,
) : UseCaseUnary<SubscribeToAltcraftPushUseCase.Params, Unit>() {
    data class Params(
        val pushToken: String? = null,
    )

    @Suppress("TooGenericExceptionCaught")
    override suspend fun execute(params: Params) {
        /**
         * The explicit token wins, then the stored device token; if both are null, it returns
         * before any repository call.
         */
        val token = params.pushToken ?: userDeviceRepository.getPushToken() ?: return

        try {
            if (isSignedInUseCase.execute(NoParams)) {
                val altcraftToken = altcraftPushRepository.getStoredPushToken()
                altcraftPushRepository.updateUserSubscription(altcraftToken, token, false)

                altcraftPushRepository.removeUnsubscribeFromAltcraftItem(
                    token,
                    altcraftToken,
                    false
                )
            } else {
                val deviceId = resourcesRepository.getDeviceId()
                altcraftPushRepository.updateDeviceSubscription(deviceId, token, false)

                // The guest path passes true as the last argument, while the signed-in path passes
                // false.
                altcraftPushRepository.removeUnsubscribeFromAltcraftItem(token, deviceId, true)
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so coroutine cancellation still propagates instead of being
            // logged as an error.
            if (e is CancellationException) throw e
            Logger.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }
}
