/*
 * Writes a like result into the given LikeDataStore under its operation type, through the store's
 * indexed set; execute returns Unit and does nothing else.
 */
package nskobfuscated.likes

import com.zentafen.club.data.model.LikeData
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.likes.LikeOperationType

class StoreLikeDataUseCase(private val store: LikeDataStore) : UseCaseUnary<StoreLikeDataUseCase.Params, Unit>() {
    override suspend fun execute(params: Params) {
        store[params.type] = params.likeData
    }

    data class Params(val type: LikeOperationType, val likeData: LikeData)
}
