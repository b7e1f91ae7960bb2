/*
 * Turns the player's game statistics stream into state for a tabbed statistics screen: header
 * data, the available tabs, the event group filters and the item list for the current selection.
 * The selected tab, event group and team are held in private mutable state flows and exposed
 * read-only. The items flow combines the statistics with all three selections, so any change
 * rebuilds the list through the item factory. At construction a collector on the main-thread scope
 * keeps the selected tab among the available tabs, and onCleared cancels that scope. Each user
 * switch between two different tabs is reported to the analytics bridge.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import ru.vellanix.playersdk.atv.GameStatistics
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.PositionPlayers
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.statistics.StatisticsBridge
import ru.vellanix.playersdk.atv.ui.gamestatistics.content.GameItem
import ru.vellanix.playersdk.atv.ui.gamestatistics.content.ItemFactory

internal class GameStatisticsViewModel(
    private val player: Player,
    private val itemFactory: ItemFactory,
    private val analytics: StatisticsBridge,
) : ViewModel() {

    /**
     * Runs the tab reselect collector and is cancelled in onCleared; with a SupervisorJob, a
     * failing child does not cancel the scope.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    internal val gameData: Flow<GameData?> = player.gameStatistics.map { buildGameData(it) }

    internal val tabs: Flow<Set<TabType>> = player.gameStatistics.map { buildTabsSet(it) }

    /**
     * Null until a tab is chosen by the user or by the reselect collector, and set back to null
     * when no tab is available.
     */
    private val currentTabFlow = MutableStateFlow<TabType?>(null)
    internal val currentTab: StateFlow<TabType?> = currentTabFlow

    internal val eventGroups: Flow<Set<Int>> = player.gameStatistics.map { buildEventGroups(it) }

    private val currentEventGroupFlow = MutableStateFlow<Int?>(null)
    internal val currentEventGroup: StateFlow<Int?> = currentEventGroupFlow

    private val currentPlayersTeamFlow = MutableStateFlow(TeamType.TEAM_A)
    internal val currentPlayersTeam: StateFlow<TeamType> = currentPlayersTeamFlow

    /**
     * Emits nothing until gameStatistics has emitted once, because combine waits for every source;
     * the three state flows supply their current values at once.
     */
    internal val items: Flow<List<GameItem>> = combine(
        player.gameStatistics,
        currentTab,
        currentPlayersTeam,
        currentEventGroup,
    ) { statistics, type, teamType, eventGroup -> buildItems(statistics, type, teamType, eventGroup) }

    init {
        subscribeTabReselect()
    }

    internal fun onTabSelected(type: TabType) {
        val oldTab = currentTabFlow.value
        // On a state flow tryEmit always succeeds, and setting an equal value triggers no new
        // emission.
        currentTabFlow.tryEmit(type)

        // Leaving null to STATISTICS reports nothing, STATISTICS to EVENTS calls
        // onGameEventsTabSelected, and selecting the current tab again reports nothing.
        if (oldTab != type && oldTab != null) {
            when (type) {
                TabType.STATISTICS -> analytics.onGameStatisticsTabSelected()
                TabType.EVENTS -> analytics.onGameEventsTabSelected()
                TabType.PLAYERS -> analytics.onGamePlayersTabSelected()
            }
        }
    }

    internal fun onEventGroupSelected(titleResId: Int) {
        currentEventGroupFlow.tryEmit(titleResId)
    }

    internal fun onPlayerTeamSelected(teamType: TeamType) {
        currentPlayersTeamFlow.tryEmit(teamType)
    }

    override fun onCleared() {
        scope.cancel()
    }

    // Keeps the current tab among the available ones, falling back to the first tab.
    private fun subscribeTabReselect() {
        // Writing currentTabFlow re-triggers this combine, but after a fallback the tab is in the
        // set, so it settles; for example, with tabs {EVENTS, PLAYERS} and STATISTICS selected,
        // EVENTS is chosen.
        tabs.combine(currentTab) { set, type ->
            when {
                set.isEmpty() -> currentTabFlow.tryEmit(null)
                type !in set -> currentTabFlow.tryEmit(set.first())
            }
        }.launchIn(scope)
    }

    private fun buildGameData(gameStatistics: GameStatistics?): GameData? {

        if (gameStatistics == null) {
            return null
        }

        return GameData(
            gameStatistics.teamA.name,
            gameStatistics.teamB.name,
            gameStatistics.teamA.logoUrl,
            gameStatistics.teamB.logoUrl,
            gameStatistics.scoreA,
            gameStatistics.scoreB
        )
    }

    private fun buildTabsSet(gameStatistics: GameStatistics?): Set<TabType> {
        // The set keeps insertion order, so the fallback tab is the first present of STATISTICS,
        // EVENTS, PLAYERS.
        val set = mutableSetOf<TabType>()

        if (gameStatistics != null) {
            if (gameStatistics.statisticsItems.isNotEmpty()) set.add(TabType.STATISTICS)
            if (gameStatistics.events.isNotEmpty()) set.add(TabType.EVENTS)
            if (gameStatistics.teamAPlayers.isNotEmpty() || gameStatistics.teamBPlayers.isNotEmpty()) {
                set.add(TabType.PLAYERS)
            }
        }

        return set
    }

    private fun buildEventGroups(gameStatistics: GameStatistics?): Set<Int> {
        if (gameStatistics == null) {
            return emptySet()
        }

        // The four groups are offered whenever statistics exist, even if there are no events.
        return setOf(
            R.string.player_sdk_event_group_all,
            R.string.player_sdk_event_group_goals,
            R.string.player_sdk_event_group_violations,
            R.string.player_sdk_event_group_substitutions
        )
    }

    private fun buildItems(
        gameStatistics: GameStatistics?,
        tab: TabType?,
        teamType: TeamType,
        eventGroup: Int?,
    ): List<GameItem> {
        if (gameStatistics == null) {
            return emptyList()
        }

        // A null tab, meaning no tab is available yet, yields an empty list; a null event group is
        // passed to the factory unchanged.
        return when(tab) {
            TabType.STATISTICS -> itemFactory.createStatisticsItems(gameStatistics.statisticsItems)
            TabType.EVENTS -> itemFactory.createEventItems(gameStatistics.events, eventGroup)
            TabType.PLAYERS -> {
                val playersList: List<PositionPlayers> = when(teamType) {
                    TeamType.TEAM_A -> gameStatistics.teamAPlayers
                    TeamType.TEAM_B -> gameStatistics.teamBPlayers
                }
                itemFactory.createPlayersItems(playersList)
            }
            else -> emptyList()
        }
    }

}
