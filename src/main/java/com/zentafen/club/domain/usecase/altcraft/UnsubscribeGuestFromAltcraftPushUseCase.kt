/*
 * Unsubscribes this device from Altcraft pushes through the device-subscription call. The token
 * comes from the params, or from the device repository when the params give none. The device id is
 * always read from the resources repository. The pending record is keyed by the token, the device
 * id and a true flag, both when it is removed and when it is added.
 */
package com.zentafen.club.domain.usecase.altcraft

import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.domain.repository.AltcraftPushRepository
import com.zentafen.club.domain.repository.UserDeviceRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.managers.analytics.AnalyticsManager
import nskobfuscated.logging.Logger
import nskobfuscated.repository.ResourcesRepository
import java.util.concurrent.CancellationException

/**
 * Отписывает гостя от пушей Altcraft.
 * При успехе удаляет сохранённую запись об отписке,
 * при ошибке сохраняет её для повторной отправки
 */
class UnsubscribeGuestFromAltcraftPushUseCase(
    private val altcraftPushRepository: AltcraftPushRepository,
    private val analyticsManager: AnalyticsManager,
    private val userDeviceRepository: UserDeviceRepository,
    private val resourcesRepository: ResourcesRepository
) : UseCaseUnary<UnsubscribeGuestFromAltcraftPushUseCase.Params, Unit>() {

    data class Params(
        val pushToken: String? = null
    )

    override suspend fun execute(params: Params) {
        /**
         * A token in the params wins over the stored one; with neither, the method returns without
         * a request and without storing a record.
         */
        val pushToken = params.pushToken
            ?: userDeviceRepository.getPushToken()
            ?: return

        val deviceId = resourcesRepository.getDeviceId()
        /**
         * runCatching also catches coroutine cancellation, so onFailure rethrows it first, with no
         * logging, no analytics event and no retry record.
         */
        runCatching {
            altcraftPushRepository.updateDeviceSubscription(
                deviceId      = deviceId,
                pushToken     = pushToken,
                unsubscribe   = true
            )

            // Удаляем запись
            altcraftPushRepository.removeUnsubscribeFromAltcraftItem(pushToken, deviceId, true)
        }.onFailure { exception ->
            if (exception is CancellationException) throw exception
            // Logs and tracks every failure other than cancellation before the retry record is
            // stored.
            Logger.d(exception)
            analyticsManager.trackEvent(ErrorEvent(exception.message))

            // для повторной отправки
            altcraftPushRepository.addUnsubscribeFromAltcraftItem(pushToken, deviceId, true)

            // Rethrown after the record is saved, so the caller still gets the failure while a
            // later resend can pick up the stored record.
            throw exception
        }
    }
}
