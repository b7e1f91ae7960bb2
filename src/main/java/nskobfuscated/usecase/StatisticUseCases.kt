package nskobfuscated.usecase

import com.zentafen.club.data.model.StatisticTournament
import com.zentafen.club.data.model.StatisticsResult
import com.zentafen.club.domain.repository.PlayerRepository
import com.zentafen.club.domain.repository.TeamRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/** The tournaments a team has statistics in. */
class TeamTournamentUseCase(private val teamRepository: TeamRepository) :
    UseCaseUnary<TeamTournamentUseCase.Params, List<StatisticTournament>>() {
    data class Params(val teamId: Int)

    override suspend fun execute(params: Params) = teamRepository.getStatisticTournaments(params.teamId)
}

/** A team's statistics in one tournament. */
class TeamStatisticInfoUseCase(private val teamRepository: TeamRepository) :
    UseCaseUnary<TeamStatisticInfoUseCase.Params, StatisticsResult>() {
    data class Params(val teamId: Int, val statisticId: Int)

    override suspend fun execute(params: Params) = teamRepository.getStatisticInfo(params.teamId, params.statisticId)
}

/** The tournaments a sportsman has statistics in. */
class TournamentsUseCase(private val playerRepository: PlayerRepository) :
    UseCaseUnary<TournamentsUseCase.Params, List<StatisticTournament>>() {
    data class Params(val playerId: String)

    override suspend fun execute(params: Params) = playerRepository.getStatisticTournaments(params.playerId)
}

/** A sportsman's statistics in one tournament (the sportId the screen passes is that tournament's id). */
class StatisticInfoUseCase(private val playerRepository: PlayerRepository) :
    UseCaseUnary<StatisticInfoUseCase.Params, StatisticsResult>() {
    data class Params(val playerId: String, val sportId: Int)

    override suspend fun execute(params: Params) = playerRepository.getStatisticInfo(params.playerId, params.sportId)
}
