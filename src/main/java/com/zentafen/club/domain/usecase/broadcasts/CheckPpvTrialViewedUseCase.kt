package com.zentafen.club.domain.usecase.broadcasts

import com.zentafen.club.domain.repository.BroadcastsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/** Whether this device watched the broadcast's trial and has not yet reported it (SyncPpvTrialStatusUseCase). */
class CheckPpvTrialViewedUseCase(
    private val broadcastsRepository: BroadcastsRepository
) : UseCaseUnary<CheckPpvTrialViewedUseCase.Params, Boolean>() {
    data class Params(val mediaId: Int)

    override suspend fun execute(params: Params): Boolean =
        broadcastsRepository.getSavedBroadcastIds().contains(params.mediaId)
}
