package com.zentafen.club.domain.usecase.altcraft

import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.domain.repository.AltcraftPushRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.managers.analytics.AnalyticsManager
import java.util.concurrent.CancellationException
import nskobfuscated.logging.Logger
import nskobfuscated.storage.PreferencesStorage

/**
 * UseCase that handles unsubscription of a user from Altcraft push notifications.
 * If the user can't be unsubscribed for any reason, the pushToken is added to the local retry storage.
 */
class UnsubscribeUserFromAltcraftPushUseCase(
    private val altcraftPushRepository: AltcraftPushRepository,
    private val analyticsManager: AnalyticsManager,
    private val preferencesStorage: PreferencesStorage
) : UseCaseUnary<UnsubscribeUserFromAltcraftPushUseCase.Params, Unit>() {

    /**
     * Parameters for unsubscribing a user
     *
     * @param pushToken The push token to unsubscribe. If null, will attempt to use stored token.
     */
    data class Params(
        val pushToken: String? = null
    )

    override suspend fun execute(params: Params) {
        /**
         * With neither a passed nor a stored token there is nothing to unsubscribe, and the call
         * ends without touching the repository.
         */
        val pushToken = params.pushToken ?: preferencesStorage.getPushToken() ?: return

        val profileUid = altcraftPushRepository.getStoredPushToken()

        try {
            altcraftPushRepository.updateUserSubscription(
                userId = profileUid,
                pushToken = pushToken,
                unsubscribe = true
            )

            // Runs only after the update succeeded, clearing any pending retry item for this token
            // and profile.
            altcraftPushRepository.removeUnsubscribeFromAltcraftItem(
                pushToken = pushToken,
                id = profileUid,
                isGuest = false
            )
        } catch (e: Throwable) {
            // Cancellation is rethrown before any logging or retry storage, so a cancelled call is
            // never tracked as an error or queued for retry.
            if (e is CancellationException) throw e
            Logger.logE(e)
            analyticsManager.trackEvent(event = ErrorEvent(e.message))

            // If un-subscribing from Altcraft fails, add to retry storage
            altcraftPushRepository.addUnsubscribeFromAltcraftItem(
                pushToken = pushToken,
                id = profileUid,
                isGuest = false
            )
            // Rethrown after the token is queued, so the caller still sees the failure even though
            // a retry item exists.
            throw e
        }
    }
}
