/*
 * Reads the saved broadcast ids, then marks each one seen and removes it from the saved ids, one
 * id at a time.
 */
package com.zentafen.club.domain.usecase.broadcasts

import com.zentafen.club.domain.repository.BroadcastsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

class SyncPpvTrialStatusUseCase(
    private val broadcastsRepository: BroadcastsRepository
) : UseCaseUnary<NoParams, Unit>() {

    override suspend fun execute(params: NoParams) {
        val ids = broadcastsRepository.getSavedBroadcastIds()
        for (id in ids) {
            // Marking comes before removal, so if marking throws, that id stays saved and is
            // picked up again on a later run.
            broadcastsRepository.markBroadcastSeen(id)
            broadcastsRepository.removeSavedBroadcastId(id)
        }
    }
}
