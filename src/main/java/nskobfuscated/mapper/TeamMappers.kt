package nskobfuscated.mapper

import com.zentafen.club.data.model.PlayerInfoData
import com.zentafen.club.data.model.StatisticTournament
import com.zentafen.club.data.model.StatisticsResult
import com.zentafen.club.data.model.TeamPlayer
import com.zentafen.club.data.model.TeamScreenInfo

/** A team's page from the backend, read straight into the app's model (as the match mappers do). */
class TeamScreenInfoMapper {
    fun map(info: TeamScreenInfo?): TeamScreenInfo = checkNotNull(info) { "no team" }
}

class TeamPlayerMapper {
    fun map(players: List<TeamPlayer>?): List<TeamPlayer> = players.orEmpty()
}

/** A sportsman's page: the sportsman, the background and the tabs. */
class PlayerMapper {
    fun map(info: PlayerInfoData?): PlayerInfoData = checkNotNull(info) { "no sportsman" }
}

/** A statistics tournament starts unfolded, its figures not yet asked for. */
class StatisticTournamentMapper {
    fun map(tournament: StatisticTournament): StatisticTournament = StatisticTournament(tournament.id, tournament.name)
}

class StatisticResultMapper {
    fun map(result: StatisticsResult?): StatisticsResult = checkNotNull(result) { "no statistics" }
}
