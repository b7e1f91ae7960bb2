package com.zentafen.club.domain.usecase.auth

import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.model.analytics.events.SignOutEvent
import com.zentafen.club.domain.usecase.altcraft.SubscribeToAltcraftPushUseCase
import com.zentafen.club.domain.usecase.altcraft.UnsubscribeUserFromAltcraftPushUseCase
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.device.RemoveUserDeviceUseCase
import com.zentafen.club.extensions.catchingLaunch
import com.zentafen.club.managers.analytics.AnalyticsManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import nskobfuscated.device.GetDeviceIdUseCase
import nskobfuscated.logging.Logger
import nskobfuscated.params.NoParams

/**
 * Main logout use case that coordinates the complete logout flow:
 * 1. Track analytics
 * 2. Remove the user's device on the server side
 * 3. Execute local logout (clear data)
 * 4. Reset Altcraft push subscriptions
 *
 * @param removeUserDeviceUseCase The use case for device removal.
 * @param getDeviceIdUseCase The use case for getting the device ID.
 * @param localLogoutUseCase The use case for local data clearing.
 * @param analyticsManager The manager for tracking analytics.
 * @param unsubscribeUserFromAltcraftPushUseCase The use case for cleaning up notification state.
 * @param subscribeToAltcraftPushUseCase The use case for re-subscribing to topics.
 */
class LogoutUseCase(
    private val removeUserDeviceUseCase: RemoveUserDeviceUseCase,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
    private val localLogoutUseCase: LocalLogoutUseCase,
    private val analyticsManager: AnalyticsManager,
    private val unsubscribeUserFromAltcraftPushUseCase: UnsubscribeUserFromAltcraftPushUseCase,
    private val subscribeToAltcraftPushUseCase: SubscribeToAltcraftPushUseCase,
) : UseCaseUnary<NoParams, Unit>() {

    /**
     * Local logout runs whether or not the server-side steps succeed, so the user is always signed
     * out on this device.
     */
    override suspend fun execute(params: NoParams) {
        // 1. Track analytics
        try {
            // Tracked first, while the session still exists, so the sign-out event is recorded
            // before any data is cleared.
            analyticsManager.trackEvent(SignOutEvent())

            // 2. Remove the device on the server
            val deviceId = getDeviceIdUseCase.execute()
            // Needs the server session that still exists here; it must run before local data is
            // cleared.
            removeUserDeviceUseCase.execute(RemoveUserDeviceUseCase.Params(deviceId))
        } catch (e: Exception) {
            // A failure here only records an error event and a log entry; execution falls through
            // to local cleanup.
            analyticsManager.trackEvent(ErrorEvent(e.message))
            Logger.d(e)
        }

        // coroutineScope waits for the launched cleanup to finish, so execute returns only after
        // local logout has completed.
        coroutineScope {
            // catchBlock repeats the local logout after unsubscribing from Altcraft, then
            // resubscribes with default params; this path runs if tryBlock fails.
            catchingLaunch(
                analyticsManager,
                block = {
                    // Clear Altcraft state; a failed unsubscribe is queued for retry by the use case
                    // and does not stop the local logout
                    runCatching {
                        unsubscribeUserFromAltcraftPushUseCase.execute(
                            UnsubscribeUserFromAltcraftPushUseCase.Params()
                        )
                    }.onFailure { if (it is CancellationException) throw it }
                    // Clear local data (database, preferences)
                    localLogoutUseCase.execute(NoParams)
                    analyticsManager.initializeAnalytics()

                    // Re-subscribe to Altcraft push
                    subscribeToAltcraftPushUseCase.execute(
                        SubscribeToAltcraftPushUseCase.Params()
                    )
                },
                onError = {
                    // Clear Altcraft state
                    unsubscribeUserFromAltcraftPushUseCase.execute(
                        UnsubscribeUserFromAltcraftPushUseCase.Params()
                    )
                    // Clear local data (database, preferences)
                    localLogoutUseCase.execute(NoParams)
                    analyticsManager.initializeAnalytics()

                    // Re-subscribe to Altcraft push
                    subscribeToAltcraftPushUseCase.execute(
                        SubscribeToAltcraftPushUseCase.Params()
                    )
                }
            )
        }
    }
}
