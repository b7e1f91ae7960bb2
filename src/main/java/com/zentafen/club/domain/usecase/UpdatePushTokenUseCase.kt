/*
 * Saves any pushed token locally, then registers the cached token with the device id only when the
 * user is signed in. The update-needed flag is cleared only after a successful registration. It is
 * set to true when the user is signed out or registration throws, so a later run can retry.
 * Failures are logged and reported as an error event, but coroutine cancellation is passed on.
 */
package com.zentafen.club.domain.usecase

import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.domain.repository.UserDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.managers.analytics.AnalyticsManager
import kotlin.coroutines.cancellation.CancellationException
import nskobfuscated.params.NoParams
import nskobfuscated.repository.ResourcesRepository
import nskobfuscated.auth.IsSignedInUseCase

class UpdatePushTokenUseCase(
    private val userDeviceRepository: UserDeviceRepository,
    private val resourcesRepository: ResourcesRepository,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val analyticsManager: AnalyticsManager,
) :
    UseCaseUnary<UpdatePushTokenUseCase.Params, Unit>() {

    override suspend fun execute(params: Params) {
        // A null token skips saving, so default Params only re-sends the token already cached.
        params.pushToken?.let { pushToken ->
            userDeviceRepository.savePushToken(pushToken)
        }

        val isSignedIn = isSignedInUseCase.execute(NoParams)
        if (!isSignedIn) {
            userDeviceRepository.setPushTokenUpdateNeeded(true)
            return
        }

        try {
            // With no cached token this returns without changing the update-needed flag.
            val cachedToken = userDeviceRepository.getPushToken() ?: return
            userDeviceRepository.registerPushToken(
                deviceId = resourcesRepository.getDeviceId(),
                pushToken = cachedToken,
            )
            userDeviceRepository.setPushTokenUpdateNeeded(false)
        } catch (e: CancellationException) {
            // Rethrown so a cancelled coroutine is not recorded as a failed registration.
            throw e
        } catch (e: Throwable) {
            userDeviceRepository.setPushTokenUpdateNeeded(true)
            timber.log.Timber.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    data class Params(
        val pushToken: String? = null,
    )
}
