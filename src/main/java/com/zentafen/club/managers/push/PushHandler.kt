/*
 * Handles incoming push messages and new push tokens for a concrete subclass. Messages with a
 * scheduled time go to notificationSchedulerManager on a background coroutine, and all others go
 * to altcraftFcmHelper at once. A new token is compared with the stored one. Only when they differ
 * are the two token use cases run in turn, and a true result from the second sets
 * altcraftPushRepository.enabled.
 */
package com.zentafen.club.managers.push

import com.zentafen.club.domain.repository.AltcraftPushRepository
import com.zentafen.club.domain.repository.UserDeviceRepository
import com.zentafen.club.domain.usecase.UpdatePushTokenUseCase
import com.zentafen.club.domain.usecase.altcraft.UpdateAltcraftPushTokenUseCase
import com.zentafen.club.managers.push.schedule.NotificationSchedulerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nskobfuscated.push.AltcraftFcmHelper

abstract class PushHandler(
    private val updatePushTokenUseCase: UpdatePushTokenUseCase,
    private val updateAltcraftPushTokenUseCase: UpdateAltcraftPushTokenUseCase,
    private val altcraftFcmHelper: AltcraftFcmHelper,
    private val userDeviceRepository: UserDeviceRepository,
    private val notificationSchedulerManager: NotificationSchedulerManager,
    private val altcraftPushRepository: AltcraftPushRepository
) {

    /**
     * The coroutine is launched and not awaited, so this returns before scheduling finishes, and a
     * message is never both scheduled and processed.
     */
    fun onMessageReceived(message: PushMessage) {
        val scheduledTime = message.scheduledTime
        // Messages with a scheduled time are queued; all others go straight to the Altcraft helper
        val job = if (scheduledTime != null) {
            CoroutineScope(Dispatchers.Default).launch {
                notificationSchedulerManager.schedule(message)
            }
        } else {
            null
        }
        if (job == null) {
            altcraftFcmHelper.processMessage(message)
        }
    }

    /**
     * Runs on the IO dispatcher. Stored "a" and new "a" stops at once, while a null new token
     * still reaches updatePushTokenUseCase but skips the second use case.
     */
    fun onNewToken(newFcmToken: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            val oldAltcraftToken = userDeviceRepository.getPushToken()
            if (oldAltcraftToken == newFcmToken) return@launch
            updatePushTokenUseCase.execute(UpdatePushTokenUseCase.Params(newFcmToken))
            if (newFcmToken == null) return@launch
            val result = updateAltcraftPushTokenUseCase.execute(
                UpdateAltcraftPushTokenUseCase.UpdateTokenParams(
                    oldToken = oldAltcraftToken,
                    newToken = newFcmToken
                )
            )
            // A false result leaves the enabled flag as it was rather than clearing it.
            if (result) {
                altcraftPushRepository.enabled = true
            }
        }
    }
}
