package nskobfuscated.sports

import com.zentafen.club.data.model.Sport
import com.zentafen.club.data.model.Tournament
import com.zentafen.club.domain.repository.TournamentRepository
import com.zentafen.club.domain.usecase.base.UseCaseStream
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The sports that have matches on a day (the sport tab's filters). */
class GetSportListUseCase(
    private val tournamentRepository: TournamentRepository
) : UseCaseStream<GetSportListUseCase.Params, List<Sport>>() {
    data class Params(val date: LocalDate)

    override fun createFlow(params: Params): Flow<List<Sport>> = flow { emit(tournamentRepository.getSportList(params.date)) }
}

/** The sport tab's row of tournaments, at most limit of them. */
class GetTournamentsUseCase(
    private val tournamentRepository: TournamentRepository
) : UseCaseStream<GetTournamentsUseCase.Params, List<Tournament>>() {
    data class Params(val limit: Int)

    override fun createFlow(params: Params): Flow<List<Tournament>> = flow { emit(tournamentRepository.getTournaments(params.limit)) }
}
