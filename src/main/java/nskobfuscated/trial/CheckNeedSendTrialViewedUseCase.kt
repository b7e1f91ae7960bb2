package nskobfuscated.trial

import com.zentafen.club.domain.repository.ChannelRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/** True when a channel's trial was watched and the backend has not been told yet. */
class CheckNeedSendTrialViewedUseCase(
    private val channelRepository: ChannelRepository,
) : UseCaseUnary<CheckNeedSendTrialViewedUseCase.Params, Boolean>() {
    override suspend fun execute(params: Params): Boolean = channelRepository.isTrialViewed(params.channelId)

    data class Params(val channelId: Int)
}
