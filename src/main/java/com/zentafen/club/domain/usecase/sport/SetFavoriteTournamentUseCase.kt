/*
 * Marks or unmarks one interest as a favorite by wrapping the change in a single request and
 * sending it to the interests repository. The user returned by the repository is stored, and the
 * outcome comes back as a parcelable result. Failures are caught and turned into a result instead
 * of being thrown.
 */
package com.zentafen.club.domain.usecase.sport

import android.os.Parcelable
import nskobfuscated.request.InterestItemRequest
import com.zentafen.club.domain.repository.InterestsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.user.StoreUserUseCase
import kotlinx.parcelize.Parcelize
import nskobfuscated.errors.ErrorMapper
import nskobfuscated.interests.InterestUpdate

class SetFavoriteTournamentUseCase(
    private val interestsRepository: InterestsRepository,
    private val storeUserUseCase: StoreUserUseCase
) : UseCaseUnary<SetFavoriteTournamentUseCase.Params, SetFavoriteTournamentUseCase.FavoriteTournamentResult>() {

    override suspend fun execute(params: Params): FavoriteTournamentResult {
        return try {
            // The request list holds one item with packageId 0, which carries a single update for
            // the given interest.
            val updates = listOf(
                InterestItemRequest(
                    packageId = 0,
                    interests = listOf(
                        InterestUpdate(
                            interestId = params.interestId,
                            favorite = params.isFavorite
                        )
                    )
                )
            )
            // The returned user is stored before success is reported, so a failure while storing
            // also lands in the catch branch.
            val user = interestsRepository.updateInterests(updates)
            storeUserUseCase.execute(StoreUserUseCase.Params(user))
            FavoriteTournamentResult(
                interestId = params.interestId,
                isFavorite = params.isFavorite
            )
        } catch (error: Throwable) {
            // The flag is inverted to report the state before the request: asking for isFavorite
            // true and failing yields false, with errorMessage taken from ErrorMapper.
            FavoriteTournamentResult(
                interestId = params.interestId,
                isFavorite = !params.isFavorite,
                errorMessage = ErrorMapper.map(error).message
            )
        }
    }

    data class Params(
        val interestId: Int,
        val isFavorite: Boolean
    )

    /**
     * Parcelable lets the result travel through Android bundles; errorMessage stays null on
     * success.
     */
    @Parcelize
    data class FavoriteTournamentResult(
        val interestId: Int,
        val isFavorite: Boolean,
        val errorMessage: String? = null
    ) : Parcelable
}
