/*
 * Turns match data from the REST models into a single GameStatistics snapshot for the player SDK
 * and publishes it through a state flow. It has two entry points. insertStatistic takes separate
 * statistic, events, goals and players responses. insertEvents takes one combined CEvent message
 * and works out the score itself. Both entry points rebuild the team headers and the per-position
 * squad lists, turn the raw events and statistic rows into SDK items with shared helpers, and then
 * emit the result. Each call replaces the previous snapshot as a whole.
 */
package android.matchclub.ru.matchtv.ui.playerV2.provider

import android.matchclub.ru.matchtv.rest.model.Match
import android.matchclub.ru.matchtv.rest.model.game_statistic.CEvent
import android.matchclub.ru.matchtv.rest.model.game_statistic.Events
import android.matchclub.ru.matchtv.rest.model.game_statistic.EventsResponse
import android.matchclub.ru.matchtv.rest.model.game_statistic.GoalsResponse
import android.matchclub.ru.matchtv.rest.model.game_statistic.PlayersDetailsResponse
import android.matchclub.ru.matchtv.rest.model.game_statistic.Statistic
import android.matchclub.ru.matchtv.rest.model.game_statistic.StatisticResponse
import android.util.Log

import java.time.LocalDate
import java.time.Period

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.vellanix.playersdk.atv.GameEvent
import ru.vellanix.playersdk.atv.GameEventType
import ru.vellanix.playersdk.atv.GamePlayer
import ru.vellanix.playersdk.atv.GameStatistics
import ru.vellanix.playersdk.atv.Moment
import ru.vellanix.playersdk.atv.PositionPlayers
import ru.vellanix.playersdk.atv.StatItem
import ru.vellanix.playersdk.atv.Team

class GameStatisticProvider {

    /**
     * Holds the latest snapshot; it starts as null, so collectors see null until the first insert
     * emits.
     */
    private val mutableStatistic = MutableStateFlow<GameStatistics?>(null)

    /**
     * These four fields are overwritten by every insertStatistic or insertEvents call just before
     * the snapshot that uses them is built.
     */
    private var teamA: Team? = null
    private var teamB: Team? = null
    private var playersHome: List<PositionPlayers>? = null
    private var playersAway: List<PositionPlayers>? = null

    /**
     * Read-only view, so only this class can publish new snapshots.
     */
    val statistic: Flow<GameStatistics?>
        get() = mutableStatistic.asStateFlow()

    /**
     * Expects match, its team titles and logo URLs, events and statistic to be non-null; goals may
     * be missing, in which case both scores fall back to "0".
     */
    suspend fun insertStatistic(
        statistic: StatisticResponse?,
        events: EventsResponse?,
        goals: GoalsResponse?,
        players: PlayersDetailsResponse?,
        match: Match?
    ) {
        // Squads are rebuilt first so the snapshot below reads the values just computed.
        playersHome = getPlayersHome(players)
        playersAway = getPlayersAway(players)
        teamA = Team(
            match?.home_team?.title!!,
            match?.home_team?.logo?.url!!
        )
        teamB = Team(
            match?.away_team?.title!!,
            match?.away_team?.logo?.url!!
        )
        Log.d(TAG, "match?.home_team?.logo?.url!! = ${match?.home_team?.logo?.url!!}")
        Log.d(TAG, "match?.away_team?.logo?.url!! = ${match?.away_team?.logo?.url!!}")
        val singleStatistics = GameStatistics(
            teamA = teamA!!,
            teamB = teamB!!,
            scoreA = goals?.result?.home?.goals?.toString() ?: "0",
            scoreB = goals?.result?.away?.goals?.toString() ?: "0",
            events = buildEvents(events!!.result),
            statisticsItems = buildStatItems(statistic!!.result),
            teamAPlayers = playersHome!!,
            teamBPlayers = playersAway!!
        )

        mutableStatistic.emit(singleStatistics)
    }

    suspend fun insertStatistics(items: List<Moment>) {
    }

    /**
     * Flattens every container's events in order, keeps only types that eventType recognises and
     * reverses the whole list at the end. If the input order is A, B, C, the output order is C, B,
     * A.
     */
    private fun buildEvents(events: ArrayList<Events>): List<GameEvent> {
        val gameEvents = mutableListOf<GameEvent>()
        events.forEach { con ->

            con.events.forEach { event ->
                val eventImg = eventType(event.type)
                // An unrecognised type such as a corner string maps to null, and the event is
                // dropped entirely.
                if (eventImg != null) {
                    // A substitution yields one GameEvent per listed player on each side, so a
                    // swap with one home and one away player becomes two entries with the same
                    // title, time and description.
                    if (eventImg == GameEventType.SUBSTITUTION) {
                        // An empty photo URL is turned into null, so the SDK sees no image rather
                        // than a blank one.
                        event.home?.forEach { player ->
                            gameEvents.add(
                                GameEvent(
                                    title = eventTypeName(event.type),
                                    subtitle = event.description ?: "",
                                    imageUrl = player.player_photo_url?.ifEmpty { null },
                                    time = event.time,
                                    type = eventImg
                                )
                            )
                        }

                        event.away?.forEach { player ->
                            gameEvents.add(
                                GameEvent(
                                    title = eventTypeName(event.type),
                                    subtitle = event.description ?: "",
                                    imageUrl = player.player_photo_url?.ifEmpty { null },
                                    time = event.time,
                                    type = eventImg
                                )
                            )
                        }
                    } else {
                        Log.d(TAG, " event img =  ${eventImg}")
                        // Non-substitution events take the first home player's photo. If there is
                        // no home player, or that photo is null, the first away player's photo is
                        // used instead.
                        val img =
                            (if (event.home.isNotEmpty()) event.home.first().player_photo_url else null)
                                ?: if (event.away.isNotEmpty()) event.away.first().player_photo_url else null
                        Log.d(TAG, " event img =  ${img}")
                        gameEvents.add(
                            GameEvent(
                                title = eventTypeName(event.type),
                                subtitle = event.description ?: "",
                                imageUrl = img,
                                time = event.time,
                                type = eventImg
                            )
                        )
                    }
                }
            }

        }
        // The reversal is applied after all containers are merged, so it also reverses the
        // container order, not just the events inside each container.
        return gameEvents.reversed()
    }

    /**
     * "replace" and "changing" both map to SUBSTITUTION, so either key takes the per-player branch
     * in buildEvents.
     */
    private fun eventType(event: String): GameEventType? =
        when (event) {
            "red_card" -> GameEventType.RED_CARD
            "penalty_goal" -> GameEventType.PENALTY_GOAL
            "yellow_card" -> GameEventType.YELLOW_CARD
            "goal" -> GameEventType.GOAL
            "replace" -> GameEventType.SUBSTITUTION
            "second_yellow_card" -> GameEventType.SECOND_YELLOW_CARD
            "changing" -> GameEventType.SUBSTITUTION
            "own_goal" -> GameEventType.OWN_GOAL
            else -> null
        }

    /**
     * Keys must match eventType; any key not listed gets an empty title.
     */
    private fun eventTypeName(event: String): String =
        when (event) {
            "red_card" -> "Красная карточка"
            "penalty_goal" -> "Гол пенальти"
            "yellow_card" -> "Желтая карточка"
            "goal" -> "Гол"
            "replace" -> "Замена"
            "second_yellow_card" -> "Вторая желтая карточка"
            "changing" -> "Замена"
            "own_goal" -> "Автогол"
            else -> ""
        }

    /**
     * Returns an empty string for stat types not listed here, which the squad builders use as the
     * signal to leave that stat out.
     */
    private fun getPlayerStatName(stat: String, value: Int): String =
        when (stat) {
            "assists" -> "Пас ${value}"
            "games" -> "И ${value}"
            "goals" -> "Г ${value}"
            "penalty_goals" -> "ГП ${value}"
            "yellow_cards" -> "ЖК ${value}"
            "red_cards" -> "КК ${value}"
            else -> ""
        }


    /**
     * The home and away counts become a ratio for a split bar, while the displayed side values
     * come from the title strings, not the numbers.
     */
    private fun buildStatItems(statistic: ArrayList<Statistic>?): List<StatItem> {
        val statItems = mutableListOf<StatItem>()

        statistic?.forEach { statistic ->
            val name = statistic.type_name
            val teamA = statistic.home_title
            val teamB = statistic.away_title
            val items = statistic.home + statistic.away
            // Example: home 3 and away 1 give 3 / 4 = 0.75; when both are 0 the ratio is 0 and the
            // division is skipped.
            val percentA = if (items > 0) {
                (statistic.home.toFloat()) / (statistic.home + statistic.away).toFloat()
            } else {
                0.0f
            }
            // True only when both counts are zero; the item is still added, but flagged so the SDK
            // can tell it has no values.
            val isPro = statistic.home == 0 && statistic.away == 0

            statItems.add(
                StatItem(
                    title = name,
                    leftValueText = teamA,
                    rightValueText = teamB,
                    isNonZeroValues = !isPro,
                    ratio = percentA
                )
            )
        }
        return statItems
    }

    /**
     * Same conversion as the list overload, applied to the statistics carried inside a combined
     * CEvent message; a null message or null list yields an empty result.
     */
    private fun buildStatItems(statistic: CEvent?): List<StatItem> {
        val statItems = mutableListOf<StatItem>()

        statistic?.statistics?.forEach { statistic ->
            val name = statistic.type_name
            val teamA = statistic.home_title
            val teamB = statistic.away_title
            val items = statistic.home + statistic.away
            val percentA = if (items > 0) {
                (statistic.home.toFloat()) / (statistic.home + statistic.away).toFloat()
            } else {
                0.0f
            }
            val isPro = statistic.home == 0 && statistic.away == 0

            statItems.add(
                StatItem(
                    title = name,
                    leftValueText = teamA,
                    rightValueText = teamB,
                    isNonZeroValues = !isPro,
                    ratio = percentA
                )
            )
        }
        return statItems
    }

    /**
     * Groups the home squad by fullrole, keeping roles in the order they first appear. Each
     * player's caption is built from their birth date and recognised stats.
     */
    fun getPlayersHome(players: PlayersDetailsResponse?): List<PositionPlayers> {
        var list: MutableList<GamePlayer>
        return buildList {
            players?.result?.home?.players.let { playersCon ->
                playersCon?.distinctBy { it.fullrole }?.forEach { player ->
                    Log.d(TAG, " role = ${player.fullrole}")
                    // A fresh list for each role keeps one position's players from leaking into
                    // the next PositionPlayers.
                    list = mutableListOf()
                    // Re-scans the full squad for each role, so players with the same role end up
                    // together even if they are not adjacent in the response.
                    players?.result?.home?.players!!.filter { it.fullrole == player.fullrole }
                        .forEach { con ->
                            // age followed by the player's known stats
                            var stat =
                                "" + getAgeFromStr(con.birthdate)
                            // Example: a 25-year-old with goals 2 and an unknown stat gets a
                            // caption of "25 лет, Г 2"; if the birth date is empty, the caption
                            // starts with an empty age.
                            con.stats?.forEach { stats ->
                                if (getPlayerStatName(stats.type, stats.value).isNotEmpty()) {
                                    stat += ", ${getPlayerStatName(stats.type, stats.value)}"
                                }

                            }

                            list.add(
                                GamePlayer(
                                    con.name,
                                    stat,
                                    con.image?.url
                                )
                            )
                        }

                    add(
                        PositionPlayers(
                            position = player.fullrole,
                            players = list
                        )
                    )
                }
            }
        }
    }

    /**
     * Mirror of getPlayersHome for the away squad; both must stay in step so the two sides display
     * alike.
     */
    fun getPlayersAway(players: PlayersDetailsResponse?): List<PositionPlayers> {
        var list: MutableList<GamePlayer>
        return buildList {
            players?.result?.away?.players.let { playersCon ->
                playersCon?.distinctBy { it.fullrole }?.forEach { player ->
                    Log.d(TAG, " role = ${player.fullrole}")
                    list = mutableListOf()
                    players?.result?.away?.players!!.filter { it.fullrole == player.fullrole }
                        .forEach { con ->
                            // age followed by the player's known stats
                            var stat =
                                "" + getAgeFromStr(con.birthdate)
                            con.stats?.forEach { stats ->
                                if (getPlayerStatName(stats.type, stats.value).isNotEmpty()) {
                                    stat += ", ${getPlayerStatName(stats.type, stats.value)}"
                                }

                            }

                            list.add(
                                GamePlayer(
                                    con.name,
                                    stat,
                                    con.image?.url
                                )
                            )
                        }
                    add(
                        PositionPlayers(
                            position = player.fullrole,
                            players = list
                        )
                    )

                }
            }
        }
    }


    /**
     * Unlike insertStatistic, the score here is derived from the statistic rows instead of a goals
     * response; the match preconditions are the same.
     */
    suspend fun insertEvents(events: CEvent, match: Match?, players: PlayersDetailsResponse?) {
        playersHome = getPlayersHome(players)
        playersAway = getPlayersAway(players)
        teamA = Team(
            match?.home_team?.title!!,
            match?.home_team?.logo?.url!!
        )
        teamB = Team(
            match?.away_team?.title!!,
            match?.away_team?.logo?.url!!
        )

        var scoreA = 0
        var scoreB = 0

        // Example: a goals row with 2:1 plus an own_goals row with 0:1 produces a 2:2 score; rows
        // of any other type do not count.
        events.message.result.statistics?.forEach { event ->
            if (event.type == "goals" || event.type == "own_goals") {
                scoreA += event.home
                scoreB += event.away
            }
        }

        val singleStatistics = GameStatistics(
            teamA = teamA!!,
            teamB = teamB!!,
            scoreA = scoreA.toString(),
            scoreB = scoreB.toString(),
            events = buildEvents(events.message.result.events),
            statisticsItems = buildStatItems(events.message.result.statistics),
            teamAPlayers = playersHome!!,
            teamBPlayers = playersAway!!
        )

        mutableStatistic.emit(singleStatistics)
    }

    /**
     * Expects a "year-month-day" string such as "1998-04-07". An empty string, or one with fewer
     * than three dash-separated parts, gives an empty result; each part must parse as an integer.
     */
    fun getAgeFromStr(str: String): String = buildString {
        // Because buildString is inline, this return exits getAgeFromStr itself and skips the
        // builder.
        if (str.isEmpty()) return ""

        val parts = str.split("-")
        if (parts.size < 3) return ""
        val year = parts[0].toInt()
        val month = parts[1].toInt()
        val day = parts[2].toInt()
        append(ageDescription(getAge(year, month, day)))
    }

    /**
     * Picks the Russian noun form for the age: 11 to 14 always take the "лет" form, otherwise the
     * last digit decides. So 21 gives "21 год", 23 gives "23 года" and 12 gives "12 лет".
     */
    fun ageDescription(age: Int): String {
        val lastTwoDigits = age % 100
        val lastDigit = age % 10
        return when {
            lastTwoDigits in 11..14 -> "$age лет"
            lastDigit == 1 -> "$age год"
            lastDigit in 2..4 -> "$age года"
            else -> "$age лет"
        }
    }

    /**
     * Counts only completed years up to today's date, so the value goes up on the birthday itself;
     * LocalDate.of throws for an impossible day or month.
     */
    fun getAge(year: Int, month: Int, day: Int): Int {
        return Period.between(
            LocalDate.of(year, month, day),
            LocalDate.now()
        ).years
    }

    companion object {
        private val TAG = "GameStatisticProvider"
    }
}
