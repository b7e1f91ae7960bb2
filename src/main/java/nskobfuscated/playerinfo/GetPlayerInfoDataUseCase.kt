/*
 * Wraps one repository call in the shared unary use case, so callers get a flow of Resource states
 * for a sportsman's info.
 */
package nskobfuscated.playerinfo

import com.zentafen.club.data.model.PlayerInfoData
import com.zentafen.club.domain.repository.PlayerRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import kotlinx.coroutines.flow.Flow
import nskobfuscated.state.Resource

/** The sportsman's screen: the sportsman, the background and the tabs, as a load's states. */
class GetPlayerInfoDataUseCase(private val playerRepository: PlayerRepository) {
    data class PlayerParams(val sportsmanId: String)

    /**
     * Kept private and anonymous: only invoke exposes it, with execute mapped onto the repository
     * by sportsman id.
     */
    private val load = object : UseCaseUnary<PlayerParams, PlayerInfoData>() {
        override suspend fun execute(params: PlayerParams) = playerRepository.getPlayerInfo(params.sportsmanId)
    }

    operator fun invoke(params: PlayerParams): Flow<Resource<PlayerInfoData>> = load.executeFlow(params)
}
