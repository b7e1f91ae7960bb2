/*
 * Forgets the pending like of one kind in LikeDataStore.
 */
package nskobfuscated.likes

import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.likes.LikeOperationType

class RemoveLikeDataUseCase(private val store: LikeDataStore) : UseCaseUnary<RemoveLikeDataUseCase.Params, Unit>() {
    /**
     * Removing a kind that has no stored like does nothing.
     */
    override suspend fun execute(params: Params) = store.remove(params.type)

    data class Params(val type: LikeOperationType)
}
