/*
 * Fetches a team's screen data from TeamRepository by id. execute makes the single suspend call,
 * and asFlow exposes it through the base class's executeFlow as Resource states.
 */
package nskobfuscated.teaminfo

import com.zentafen.club.data.model.TeamScreenInfo
import com.zentafen.club.domain.repository.TeamRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import kotlinx.coroutines.flow.Flow
import nskobfuscated.state.Resource

/** The team screen's team: its info, background and tabs. */
class GetTeamInfoDataUseCase(
    private val teamRepository: TeamRepository
) : UseCaseUnary<GetTeamInfoDataUseCase.Params, TeamScreenInfo>() {
    data class Params(val teamId: Int)

    /**
     * Repository failures are not caught here.
     */
    override suspend fun execute(params: Params): TeamScreenInfo = teamRepository.getTeamScreenInfo(params.teamId)

    fun asFlow(params: Params): Flow<Resource<TeamScreenInfo>> = executeFlow(params)
}
