package nskobfuscated.telecast

import com.zentafen.club.domain.repository.ChannelRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/** Notes that a channel's trial was watched, for the next telecast screen to tell the backend. */
class MarkTelecastTrialViewedUseCase(
    private val channelRepository: ChannelRepository,
) : UseCaseUnary<MarkTelecastTrialViewedUseCase.Params, Unit>() {
    override suspend fun execute(params: Params) = channelRepository.markTrialViewed(params.channelId)

    data class Params(val channelId: Int)
}
