/*
 * Turns SDK game data into flat lists of GameItem rows for the statistics adapter. Each stat
 * becomes one row. Players are grouped under one header per position. Events can be filtered by an
 * event-group string resource and then get an icon picked by their type. Every id is built from
 * fields of the source data.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics.content

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import ru.vellanix.playersdk.atv.GameEvent
import ru.vellanix.playersdk.atv.GameEventType
import ru.vellanix.playersdk.atv.GamePlayer
import ru.vellanix.playersdk.atv.PositionPlayers
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.StatItem

@Suppress("KDocMissingDocumentation")
class ItemFactory {

    internal fun createStatisticsItems(statItems: List<StatItem>): List<GameItem> {
        // The stat's title is also used as the row id.
        return statItems.map { StatisticsItem(id = it.title, data = it) }
    }

    internal fun createPlayersItems(positions: List<PositionPlayers>): List<GameItem> {
        if (positions.isEmpty()) return emptyList()

        val result = mutableListOf<GameItem>()
        // A position with no players is skipped entirely, so a header never appears without player
        // rows under it. For example, position A with two players and position B with none gives
        // [header A, player, player].
        positions.forEach { position ->
            if (position.players.isEmpty()) return@forEach

            result.add(createHeaderItem(position))
            position.players.forEach { player ->
                result.add(createPlayerItem(player))
            }
        }

        return result
    }

    /**
     * A null eventGroupType keeps every event. Otherwise the value must be one of the four group
     * strings, or the filter throws. The order of events is preserved.
     */
    internal fun createEventItems(events: List<GameEvent>, @StringRes eventGroupType: Int?): List<GameItem> {
        if (events.isEmpty()) return emptyList()

        // The capacity is sized for the case where no event is filtered out.
        val result = ArrayList<GameItem>(events.size)
        events.forEach { event ->
            if (eventGroupType != null && !isEventGroupContainType(eventGroupType, event.type)) {
                return@forEach
            }
            result.add(createEventItem(event))
        }
        return result
    }

    private fun createHeaderItem(position: PositionPlayers): HeaderItem {
        // The position's name serves as both the id and the title of the header.
        return HeaderItem(id = position.position, title = position.position)
    }

    private fun createPlayerItem(player: GamePlayer): PlayerItem {
        // The player's name is used as the row id.
        return PlayerItem(id = player.name, data = player)
    }

    private fun createEventItem(event: GameEvent): EventItem {
        // The id joins time and title, so for example time "45" and title "Goal" give the id
        // "45Goal".
        return EventItem(
            id = event.time + event.title,
            title = event.title,
            subtitle = event.subtitle,
            time = event.time,
            imageUrl = event.imageUrl,
            iconResId = eventIconResId(event.type)
        )
    }

    @DrawableRes
    private fun eventIconResId(type: GameEventType): Int {
        // This when is an expression over the enum, so it must cover every GameEventType. Adding a
        // constant without an icon stops compilation.
        return when (type) {
            GameEventType.GOAL -> R.drawable.player_sdk_ic_goal
            GameEventType.OWN_GOAL -> R.drawable.player_sdk_ic_event_autogoal
            GameEventType.PENALTY_GOAL -> R.drawable.player_sdk_ic_penalty
            GameEventType.YELLOW_CARD -> R.drawable.player_sdk_ic_yellow_card
            GameEventType.SECOND_YELLOW_CARD -> R.drawable.player_sdk_ic_yellow_red_card
            GameEventType.RED_CARD -> R.drawable.player_sdk_ic_red_card
            GameEventType.SUBSTITUTION -> R.drawable.player_sdk_ic_replacement
        }
    }

    private fun isEventGroupContainType(
        @StringRes eventGroupType: Int, type: GameEventType
    ): Boolean {
        // "All" accepts every event. "Goals" takes regular, own and penalty goals. "Violations"
        // takes yellow, second-yellow and red cards. "Substitutions" takes only substitutions. Any
        // other resource id throws AssertionError.
        return when (eventGroupType) {
            R.string.player_sdk_event_group_all -> true
            R.string.player_sdk_event_group_goals -> {
                type == GameEventType.GOAL || type == GameEventType.OWN_GOAL || type == GameEventType.PENALTY_GOAL
            }
            R.string.player_sdk_event_group_violations -> {
                type == GameEventType.YELLOW_CARD || type == GameEventType.SECOND_YELLOW_CARD || type == GameEventType.RED_CARD
            }
            R.string.player_sdk_event_group_substitutions -> type == GameEventType.SUBSTITUTION
            else -> throw AssertionError()
        }
    }

}
