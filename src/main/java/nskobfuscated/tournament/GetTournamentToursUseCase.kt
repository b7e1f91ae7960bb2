package nskobfuscated.tournament

import com.zentafen.club.data.model.SortDirection
import com.zentafen.club.data.model.TournamentTours
import com.zentafen.club.domain.repository.TournamentRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/** A tournament's tours and disciplines, the earliest first. */
class GetTournamentToursUseCase(
    private val tournamentRepository: TournamentRepository,
) : UseCaseUnary<GetTournamentToursUseCase.Params, TournamentTours>() {

    data class Params(val tournamentId: Int)

    override suspend fun execute(params: Params): TournamentTours =
        tournamentRepository.getTournamentTours(params.tournamentId, SortDirection.ASCENDING)
}
