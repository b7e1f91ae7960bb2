/*
 * Assembles player statistics for a media state change, combining the app version, the current
 * user's formatted ID and pass media ID, and the caller's state and video platform.
 */
package com.zentafen.club.domain.usecase

import nskobfuscated.statistics.PlayerStatisticData
import com.zentafen.club.data.model.VideoPlatform
import nskobfuscated.repository.ResourcesRepository
import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import ru.vellanix.playersdk.statistics.matchtv.MediaStateCode

class GetPlayerStatisticDataUseCase(
    private val userRepository: UserRepository,
    private val resourcesRepository: ResourcesRepository,
) : UseCaseUnary<GetPlayerStatisticDataUseCase.Params, PlayerStatisticData>() {

    data class Params(
        val state: MediaStateCode,
        val videoPlatform: VideoPlatform,
    )

    override suspend fun execute(params: Params): PlayerStatisticData {
        val user = userRepository.getUser()

        /**
         * With no user, userId and mediaID stay null, because toString is only reached through the
         * safe call.
         */
        return PlayerStatisticData(
            resourcesRepository.getAppVersion(),
            userId = user?.formatId()?.toString(),
            mediaID = user?.passMediaId,
            state = params.state,
            videoPlatform = params.videoPlatform,
        )
    }
}
