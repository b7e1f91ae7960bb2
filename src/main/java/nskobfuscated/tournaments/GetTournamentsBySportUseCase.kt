package nskobfuscated.tournaments

import com.zentafen.club.data.model.SportTournaments
import com.zentafen.club.domain.repository.TournamentRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

/** The tournaments of the tournament list, grouped by sport. */
class GetTournamentsBySportUseCase(
    private val tournamentRepository: TournamentRepository
) : UseCaseUnary<NoParams, List<SportTournaments>>() {
    override suspend fun execute(params: NoParams): List<SportTournaments> =
        tournamentRepository.getTournamentsBySports()
}
