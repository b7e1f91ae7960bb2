/*
 * Shows game statistics for a player whose id arrives in the fragment arguments. onCreate resolves
 * the player and its view model, onViewCreated binds the views and wires the three lists, onStart
 * starts the view model subscriptions, and onStop cancels them. User selections in the tab strip,
 * the event-group strip and the team selector are passed to the view model. The view model's
 * current tab, event group and team are then pushed back into the views, so selection moves in
 * both directions. The ui binding is valid only between onViewCreated and onDestroyView.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.PlayerFactory
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentGameStatisticsBinding
import ru.vellanix.playersdk.atv.ui.Router
import ru.vellanix.playersdk.atv.ui.ThemedFragment
import ru.vellanix.playersdk.atv.ui.gamestatistics.content.DividerDecoration
import ru.vellanix.playersdk.atv.ui.gamestatistics.content.GameItemsAdapter
import ru.vellanix.playersdk.atv.ui.gamestatistics.content.SpacingDecoration
import ru.vellanix.playersdk.atv.ui.gamestatistics.tabs.TabAdapter
import ru.vellanix.playersdk.atv.ui.gamestatistics.tabs.TabItem
import ru.vellanix.playersdk.atv.ui.router
import ru.vellanix.playersdk.atv.utils.ui.SelectViewOnHolderSelected
import ru.vellanix.playersdk.atv.widget.TeamSelectorView
import ru.vellanix.playersdk.atv.widget.recyclerview.GridViewKeyNavigationLooper

internal class GameStatisticsFragment : ThemedFragment(R.layout.player_sdk_fragment_game_statistics) {

    private var _ui: PlayerSdkFragmentGameStatisticsBinding? = null
    /**
     * checkNotNull throws IllegalStateException when ui is read outside the
     * onViewCreated..onDestroyView window.
     */
    private val ui: PlayerSdkFragmentGameStatisticsBinding get() = checkNotNull(_ui)
    private val picasso: Picasso = Picasso.get()
    /**
     * Only the children of this scope are cancelled in onStop, so the scope stays usable and
     * onStart can launch new collectors after each stop. Main.immediate runs the collectors on the
     * main thread, which the view updates require.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * Stays 0 when onCreate closes the screen because no player was found.
     */
    private var teamLogoSize: Int = 0
    private var tabNavigationLooper: GridViewKeyNavigationLooper? = null
    private var eventGroupTabNavigationLooper: GridViewKeyNavigationLooper? = null
    private lateinit var router: Router
    /**
     * Kept so that onDestroyView can unregister the same instance it registered.
     */
    private var keyEventProcessor: GameStatisticsKeyEventProcessor? = null

    /**
     * The adapters are fields, so they outlive the view; for that reason onDestroyView clears
     * their click callbacks and detaches them from the lists.
     */
    internal val tabsAdapter = TabAdapter()
    internal val eventGroupTabsAdapter = TabAdapter()
    internal val contentAdapter = GameItemsAdapter(picasso)

    private lateinit var contentLayoutManager: LinearLayoutManager

    internal lateinit var viewModel: GameStatisticsViewModel
    /**
     * These record the tab, event group and team for which the content was last scrolled to the
     * top. All start as null.
     */
    internal var itemsLastTabType: TabType? = null
    internal var itemsLastEventGroup: Int? = null
    internal var itemsLastPlayersTeam: TeamType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The router is obtained before the player check because the failure path needs it to
        // close the screen.
        router = router(this)
        val playerId = requireArguments().getString(KEY_PLAYER_ID)
        val player = if (playerId != null) PlayerFactory.playerWithId(playerId) else null
        // When the player is missing, viewModel stays uninitialized, and onStart checks for that
        // before subscribing.
        if (player == null) {
            router.close()
            return
        }
        viewModel = getViewModel(player)
        teamLogoSize = resources.getDimensionPixelSize(R.dimen.player_sdk_game_team_image_size)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _ui = PlayerSdkFragmentGameStatisticsBinding.bind(view)
        setupTabs()
        setupEventGroupTabs()
        setupContentView()

        ui.teamSelector.onSelectedTeamChangeListener = { team -> viewModel.onPlayerTeamSelected(team.toTeamType()) }

        // This must come after setupContentView, which assigns the lateinit contentLayoutManager
        // that the processor receives.
        val keyEventProcessor = GameStatisticsKeyEventProcessor(ui, contentLayoutManager)
        ViewCompat.addOnUnhandledKeyEventListener(view, keyEventProcessor)
        this.keyEventProcessor = keyEventProcessor
    }

    override fun onStart() {
        super.onStart()
        // Guards against the case where onCreate returned early without creating the view model.
        if (!::viewModel.isInitialized) return
        subscribeGameData(uiScope)
        subscribeTabs(uiScope)
        subscribeEventGroups(uiScope)
        subscribeSelectedPlayerTeam(uiScope)
        subscribeItems(uiScope)
    }

    override fun onStop() {
        // Cancels every running collector but keeps the scope itself alive.
        uiScope.coroutineContext.cancelChildren()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        ui.tabs.adapter = null
        tabsAdapter.onItemClick = null
        // requireView still returns the view during this callback, so the listener is removed from
        // the same view it was added to.
        keyEventProcessor?.let { ViewCompat.removeOnUnhandledKeyEventListener(requireView(), it) }
        keyEventProcessor = null
        ui.eventGroups.adapter = null
        eventGroupTabsAdapter.onItemClick = null
        tabNavigationLooper?.release()
        tabNavigationLooper = null
        eventGroupTabNavigationLooper?.release()
        eventGroupTabNavigationLooper = null
        ui.content.adapter = null

        // Cleared last because the lines above still read ui.
        _ui = null
    }

    /**
     * Forwards each user selection in the top tab strip to the view model as a TabType. Positions
     * outside the adapter, such as -1, map to null and are ignored.
     */
    private val onTabHolderSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            tabPositionToTabType(position)?.let(viewModel::onTabSelected)
        }
    }

    private val onEventGroupHolderSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            // The bounds check skips positions that do not match a current item, for example -1 or
            // an index beyond a list that has just been replaced.
            if (position >= 0 && position < eventGroupTabsAdapter.itemCount) {
                val titleResId = eventGroupTabsAdapter.getItem(position).titleResId
                // Event groups are identified by their title string resource id, which is the
                // value the view model receives.
                viewModel.onEventGroupSelected(titleResId)
            }
        }
    }

    private fun setupTabs() {
        ui.tabs.apply {
            adapter = tabsAdapter
            setHasFixedSize(false)
            // Auto-measure lets the strip take the size of its tabs instead of a fixed size.
            layoutManager?.setAutoMeasureEnabled(true)
            addOnChildViewHolderSelectedListener(SelectViewOnHolderSelected())
            addOnChildViewHolderSelectedListener(onTabHolderSelectedListener)
        }
        tabNavigationLooper = GridViewKeyNavigationLooper(ui.tabs, false)
        // A click only moves the selection; the view model learns of it through
        // onTabHolderSelectedListener.
        tabsAdapter.onItemClick = { position, _ ->
            ui.tabs.setSelectedPosition(position)
        }
    }

    private fun setupEventGroupTabs() {
        ui.eventGroups.apply {
            adapter = eventGroupTabsAdapter
            setHasFixedSize(false)
            layoutManager?.setAutoMeasureEnabled(true)
            addOnChildViewHolderSelectedListener(SelectViewOnHolderSelected())
            addOnChildViewHolderSelectedListener(onEventGroupHolderSelectedListener)
            setItemSpacing(resources.getDimensionPixelSize(R.dimen.player_sd_tab2_item_spacing))
        }
        eventGroupTabNavigationLooper = GridViewKeyNavigationLooper(ui.eventGroups, false)
        eventGroupTabsAdapter.onItemClick = { position, _ ->
            ui.eventGroups.setSelectedPosition(position)
        }
    }

    private fun setupContentView() {
        // The content list does not take focus; scrolling it by key is left to
        // GameStatisticsKeyEventProcessor, which holds contentLayoutManager.
        ui.content.isFocusable = false
        ui.content.adapter = contentAdapter
        contentLayoutManager = LinearLayoutManager(requireContext())
        ui.content.layoutManager = contentLayoutManager

        ui.content.addItemDecoration(
            DividerDecoration(
                resources.getDimensionPixelSize(R.dimen.player_sdk_game_item_divider_left),
                resources.getDimensionPixelSize(R.dimen.player_sdk_game_item_divider_height),
                resources.getColor(R.color.player_sdk_divider_line, requireContext().theme)
            )
        )

        ui.content.addItemDecoration(
            SpacingDecoration(
                resources.getDimensionPixelOffset(R.dimen.player_sdk_game_item_header_top_spacing),
                resources.getDimensionPixelOffset(R.dimen.player_sdk_game_item_default_top_spacing)
            )
        )
    }

    private fun subscribeGameData(scope: CoroutineScope) {
        viewModel.gameData
            .onEach { gameData ->
                loadTeamLogo(gameData?.teamALogo, ui.teamALogo)
                loadTeamLogo(gameData?.teamBLogo, ui.teamBLogo)
                // With no game data, the scores and divider become INVISIBLE, which keeps their
                // layout space, and the team names are cleared.
                if (gameData == null) {
                    ui.scoreA.visibility = View.INVISIBLE
                    ui.scoreB.visibility = View.INVISIBLE
                    ui.scoreDivider.visibility = View.INVISIBLE
                    ui.teamSelector.teamA = null
                    ui.teamSelector.teamB = null
                } else {
                    ui.scoreA.visibility = View.VISIBLE
                    ui.scoreA.text = gameData.scoreAText
                    ui.scoreB.visibility = View.VISIBLE
                    ui.scoreB.text = gameData.scoreBText
                    ui.scoreDivider.visibility = View.VISIBLE
                    ui.teamSelector.teamA = gameData.teamAName
                    ui.teamSelector.teamB = gameData.teamBName
                }
            }
            .launchIn(scope)
    }

    /**
     * Loads into a square of teamLogoSize pixels; centerInside fits the whole image inside the
     * square without cropping.
     */
    internal fun loadTeamLogo(url: String?, imageView: ImageView) {
        val size = teamLogoSize
        picasso.load(url)
            .resize(size, size)
            .centerInside()
            .into(imageView)
    }

    private fun subscribeEventGroups(scope: CoroutineScope) {
        viewModel.eventGroups
            .onEach { eventGroups ->
                eventGroupTabsAdapter.setItems(eventGroups.map { eventGroup -> TabItem(eventGroup, 1) })
            }
            .launchIn(scope)
        viewModel.currentEventGroup
            .onEach { currentEventGroup ->
                for (i in 0 until eventGroupTabsAdapter.itemCount) {
                    val tabItem = eventGroupTabsAdapter.getItem(i)
                    val titleResId = tabItem.titleResId
                    if (currentEventGroup != null && titleResId == currentEventGroup) {
                        ui.eventGroups.setSelectedPosition(i)
                        break
                    }
                }
            }
            .launchIn(scope)
    }

    private fun subscribeItems(scope: CoroutineScope) {
        viewModel.items
            .onEach { items ->
                contentAdapter.setItems(items)
                // The current values are read at the moment the items arrive, so a selection
                // change is detected together with the items that follow it.
                val tab = viewModel.currentTab.value
                val eventGroup = viewModel.currentEventGroup.value
                val playersTeam = viewModel.currentPlayersTeam.value
                // Scroll back to the top only when the shown selection changed, not on plain data updates
                if (tab != itemsLastTabType || eventGroup != itemsLastEventGroup || playersTeam != itemsLastPlayersTeam) {
                    itemsLastTabType = tab
                    itemsLastEventGroup = eventGroup
                    itemsLastPlayersTeam = playersTeam
                    // For example, switching from STATISTICS to EVENTS resets the list to the top.
                    // A later update with the same tab, group and team keeps the scroll position.
                    ui.content.scrollToPosition(0)
                }
            }
            .launchIn(scope)
    }

    private fun subscribeSelectedPlayerTeam(scope: CoroutineScope) {
        viewModel.currentPlayersTeam
            .onEach { selectedTeam -> ui.teamSelector.selectedTeam = selectedTeam.toSelectedTeam() }
            .launchIn(scope)
    }

    private fun subscribeTabs(scope: CoroutineScope) {
        viewModel.tabs
            .onEach { tabs ->
                tabsAdapter.setItems(tabs.map { tab -> TabItem(tabTypeToTitleResId(tab), 0) })
            }
            .launchIn(scope)
        viewModel.currentTab
            .onEach { currentTab ->
                when (currentTab) {
                    TabType.STATISTICS -> onStatisticsTabUiState()
                    TabType.PLAYERS -> onPlayerTabUiState()
                    TabType.EVENTS -> onEventsTabUiState()
                    null -> onNoTabs()
                }
            }
            .launchIn(scope)
    }

    /**
     * Hides both secondary controls but leaves the tab selection unchanged.
     */
    internal fun onNoTabs() {
        ui.teamSelector.visibility = View.GONE
        ui.eventGroups.visibility = View.GONE
    }

    internal fun onStatisticsTabUiState() {
        selectTab(TabType.STATISTICS)
        ui.teamSelector.visibility = View.GONE
        ui.eventGroups.visibility = View.GONE
    }

    internal fun onPlayerTabUiState() {
        selectTab(TabType.PLAYERS)
        ui.teamSelector.visibility = View.VISIBLE
        ui.eventGroups.visibility = View.GONE
    }

    internal fun onEventsTabUiState() {
        selectTab(TabType.EVENTS)
        ui.teamSelector.visibility = View.GONE
        ui.eventGroups.visibility = View.VISIBLE
    }

    private fun selectTab(tabType: TabType?) {
        tabType ?: return
        // Searches by TabType, because the adapter stores only resource ids. When the type is
        // absent from the current tabs, the selection stays where it was.
        for (i in 0 until tabsAdapter.itemCount) {
            val tabItem = tabsAdapter.getItem(i)
            val tabItemTabType = resIdToTabType(tabItem.titleResId)
            if (tabType == tabItemTabType) {
                ui.tabs.setSelectedPosition(i)
                break
            }
        }
    }

    private fun tabPositionToTabType(position: Int): TabType? {
        // Returns null instead of throwing for positions that are out of range.
        if (position < 0 || position >= tabsAdapter.itemCount) return null
        return resIdToTabType(tabsAdapter.getItem(position).titleResId)
    }

    @StringRes
    internal fun tabTypeToTitleResId(tabType: TabType): Int {
        return when (tabType) {
            TabType.STATISTICS -> R.string.player_sdk_game_statistics
            TabType.PLAYERS -> R.string.player_sdk_game_players
            TabType.EVENTS -> R.string.player_sdk_game_events
        }
    }

    /**
     * Only ids produced by tabTypeToTitleResId are expected here; any other id throws
     * AssertionError.
     */
    private fun resIdToTabType(@StringRes resId: Int): TabType {
        return when (resId) {
            R.string.player_sdk_game_statistics -> TabType.STATISTICS
            R.string.player_sdk_game_players -> TabType.PLAYERS
            R.string.player_sdk_game_events -> TabType.EVENTS
            else -> throw AssertionError()
        }
    }

    internal fun TeamType.toSelectedTeam(): TeamSelectorView.SelectedTeam {
        return when (this) {
            TeamType.TEAM_A -> TeamSelectorView.SelectedTeam.TEAM_A
            TeamType.TEAM_B -> TeamSelectorView.SelectedTeam.TEAM_B
        }
    }

    /**
     * Converts the selector's enum back to the view model's TeamType, mirroring toSelectedTeam.
     */
    private fun TeamSelectorView.SelectedTeam.toTeamType(): TeamType {
        return when (this) {
            TeamSelectorView.SelectedTeam.TEAM_A -> TeamType.TEAM_A
            TeamSelectorView.SelectedTeam.TEAM_B -> TeamType.TEAM_B
        }
    }

    private fun getViewModel(player: Player): GameStatisticsViewModel {
        // Scoped to this fragment through ViewModelProvider, so the same view model instance is
        // returned on repeated calls for this fragment's store.
        val factory = GameStatisticsVMFactory(this, player)
        return ViewModelProvider(this, factory)[GameStatisticsViewModel::class.java]
    }

    companion object {

        /**
         * The argument key that create writes and onCreate reads.
         */
        private const val KEY_PLAYER_ID = "playerId"

        /**
         * The way to obtain this screen: the player id travels in the arguments Bundle, so
         * onCreate can read it again whenever the fragment is created.
         */
        internal fun create(playerId: String): GameStatisticsFragment {
            return GameStatisticsFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_PLAYER_ID, playerId)
                }
            }
        }
    }
}
