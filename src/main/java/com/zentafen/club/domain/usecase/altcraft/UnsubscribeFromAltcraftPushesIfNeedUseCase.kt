/*
 * Resends stored Altcraft unsubscribe records and saves back only the ones that did not go
 * through. Each record is sent in its own coroutine launched with catchingLaunch. Guest records
 * are sent as device unsubscribes and all others as user unsubscribes. The stored list is
 * rewritten only after every send has finished.
 */
package com.zentafen.club.domain.usecase.altcraft

import com.zentafen.club.data.model.UnsubscribeFromAltcraftData
import com.zentafen.club.domain.repository.AltcraftPushRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.extensions.catchingLaunch
import com.zentafen.club.managers.analytics.AnalyticsManager
import kotlinx.coroutines.coroutineScope
import nskobfuscated.params.NoParams

/**
 * Повторно отправляет сохранённые отписки от пушей Altcraft
 */
class UnsubscribeFromAltcraftPushesIfNeedUseCase(
    private val analyticsManager: AnalyticsManager,
    private val altcraftPushRepository: AltcraftPushRepository
) : UseCaseUnary<NoParams, Unit>() {
    override suspend fun execute(params: NoParams) {
        val unsubscribeData = altcraftPushRepository.getUnsubscribeFromAltcraftData()
        // Collects the records whose request finished, and is shared by all the coroutines
        // launched below.
        val removeAfter: MutableList<UnsubscribeFromAltcraftData> = mutableListOf()

        // coroutineScope returns only after every child coroutine completes, so the save below
        // sees the final contents of removeAfter.
        coroutineScope {
            unsubscribeData.map { data ->
                catchingLaunch(analyticsManager = analyticsManager) {
                    if (data.isGuest) {
                        altcraftPushRepository.updateDeviceSubscription(
                            deviceId = data.id,
                            pushToken = data.pushToken,
                            unsubscribe = true
                        )
                    } else {
                        altcraftPushRepository.updateUserSubscription(
                            userId = data.id,
                            pushToken = data.pushToken,
                            unsubscribe = true
                        )
                    }

                    // Reached only when the update call returned without throwing, so failed
                    // records are not added here and stay stored.
                    removeAfter.add(data)
                }
            }
        }

        // Example: stored [A, B, C] where A and C succeed saves [B]; if all succeed, an empty list
        // is saved.
        altcraftPushRepository.saveUnsubscribeFromAltcraftData(unsubscribeData - removeAfter)
    }
}
