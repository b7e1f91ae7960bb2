/*
 * Sets a like of the given type on a broadcast through the repository and returns the like count
 * taken from the repository's response.
 */
package com.zentafen.club.domain.usecase.broadcasts

import com.zentafen.club.data.remote.params.LikeType
import com.zentafen.club.domain.repository.BroadcastsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.likes.LikeOperationType
import nskobfuscated.likes.RemoveLikeDataUseCase

class SetBroadcastLikeUseCase(
    private val broadcastRepository: BroadcastsRepository,
    private val removeLikeDataUseCase: RemoveLikeDataUseCase
) : UseCaseUnary<SetBroadcastLikeUseCase.Params, Int>() {

    override suspend fun execute(params: Params): Int {
        val likes = broadcastRepository.setBroadcastLike(params.broadcastId, params.type).likes
        // This runs only after the repository call returns, so a failed like request throws before
        // the BROADCAST like data is handed to removeLikeDataUseCase.
        removeLikeDataUseCase.execute(RemoveLikeDataUseCase.Params(LikeOperationType.BROADCAST))
        return likes
    }


    data class Params(val broadcastId: String, val type: LikeType)
}
