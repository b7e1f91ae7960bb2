/*
 * Fetches a partner channel's programme list. The suspending execute, run by the unary base use
 * case, passes the channel id from Params straight to the channel repository.
 */
package nskobfuscated.valvoro

import com.zentafen.club.data.model.CurrentProgramme
import com.zentafen.club.domain.repository.ChannelRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/** A partner channel's programmes. */
class GetValvoroScheduleUseCase(
    private val channelRepository: ChannelRepository,
) : UseCaseUnary<GetValvoroScheduleUseCase.Params, List<CurrentProgramme>>() {

    override suspend fun execute(params: Params): List<CurrentProgramme> = channelRepository.getValvoroSchedule(params.channelId)

    class Params(val channelId: String)
}
