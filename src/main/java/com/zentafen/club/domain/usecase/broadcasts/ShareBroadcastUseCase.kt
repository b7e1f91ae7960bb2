/*
 * Passes a share request for one broadcast id to the repository and returns Unit; any exception
 * from the repository reaches the caller unchanged.
 */
package com.zentafen.club.domain.usecase.broadcasts

import com.zentafen.club.domain.repository.BroadcastsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class ShareBroadcastUseCase(
    private val broadcastRepository: BroadcastsRepository
) : UseCaseUnary<ShareBroadcastUseCase.Params, Unit>() {

    override suspend fun execute(params: Params) {
        broadcastRepository.shareBroadcast(params.broadcastId)
    }

    data class Params(val broadcastId: String)
}
