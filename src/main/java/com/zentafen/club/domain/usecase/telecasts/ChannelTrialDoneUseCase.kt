/*
 * Marks a channel's trial as finished by updating the stored trial state and then sending the
 * trial-done notification, both for the same channel id.
 */
package com.zentafen.club.domain.usecase.telecasts

import com.zentafen.club.domain.repository.ChannelRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class ChannelTrialDoneUseCase(
    private val channelRepository: ChannelRepository,
) : UseCaseUnary<ChannelTrialDoneUseCase.Params, Unit>() {
    override suspend fun execute(params: Params) {
        channelRepository.updateTrialState(params.channelId)
        channelRepository.notifyTrialDone(params.channelId)
    }

    data class Params(val channelId: Int)
}
