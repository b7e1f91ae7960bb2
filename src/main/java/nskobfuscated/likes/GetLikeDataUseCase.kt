/*
 * Reads the pending like of one kind from LikeDataStore.
 */
package nskobfuscated.likes

import com.zentafen.club.data.model.LikeData
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.likes.LikeOperationType

class GetLikeDataUseCase(private val store: LikeDataStore) : UseCaseUnary<GetLikeDataUseCase.Params, GetLikeDataUseCase.Result>() {
    /**
     * The result holds null when no like of that kind is stored.
     */
    override suspend fun execute(params: Params) = Result(store[params.type])

    data class Params(val type: LikeOperationType)

    data class Result(val likeData: LikeData?)
}
