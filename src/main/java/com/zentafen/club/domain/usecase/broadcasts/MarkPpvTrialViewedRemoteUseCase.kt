/*
 * Passes a media id to the broadcasts repository so that the broadcast is marked as seen remotely.
 */
package com.zentafen.club.domain.usecase.broadcasts

import com.zentafen.club.domain.repository.BroadcastsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class MarkPpvTrialViewedRemoteUseCase(
    private val broadcastsRepository: BroadcastsRepository
) : UseCaseUnary<MarkPpvTrialViewedRemoteUseCase.Params, Unit>() {
    data class Params(val mediaId: Int)

    override suspend fun execute(params: Params) {
        /**
         * Repository failures are not caught here and reach the caller.
         */
        broadcastsRepository.markBroadcastSeen(params.mediaId)
    }
}
