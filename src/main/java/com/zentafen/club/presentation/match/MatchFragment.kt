/*
 * Shows one match: a header with the teams, score and status tag, an embedded player for the match
 * highlights, a pager of timeline, statistics and teams tabs, a goals list, and a pay-per-view,
 * subscription or reminder card. Data comes from the view model's observed states, which initViews
 * routes to handler methods; those handlers bind views and call back into the view model. onStart
 * requests match info, and onStop cancels loading. Several handlers read the current value of
 * another state, for example newsState inside handleVideo, so the outcome depends on which state
 * arrived first. For that reason bindMatchInfo and handleNews both call bindTournament, which
 * covers either arrival order.
 */
package com.zentafen.club.presentation.match

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zentafen.club.R
import com.zentafen.club.data.model.CheckedVideo
import com.zentafen.club.data.model.Country
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.MatchStatus
import com.zentafen.club.data.model.MatchTab
import com.zentafen.club.data.model.MatchTabType
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.SportAlias
import com.zentafen.club.data.model.TournamentKind
import com.zentafen.club.data.model.User
import com.zentafen.club.presentation.views.SubscriptionView
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.params.AnalyticsVideoType
import com.zentafen.club.databinding.FragmentMatchBinding
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.match.statistic.StatisticFragment
import com.zentafen.club.presentation.match.teams.TeamsFragment
import com.zentafen.club.presentation.match.timeline.TimelineFragment
import com.zentafen.club.presentation.playerembedded.PlayerEmbeddedFragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.min
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.errors.AccessError
import nskobfuscated.extensions.addItemMargin
import nskobfuscated.extensions.applySystemBarsInsets
import nskobfuscated.extensions.disableOverScroll
import nskobfuscated.extensions.disableScrollFlags
import nskobfuscated.extensions.enableScrollFlags
import nskobfuscated.extensions.innerRecyclerView
import nskobfuscated.extensions.isTablet
import nskobfuscated.extensions.loadImage
import nskobfuscated.extensions.resolveAttributeResId
import nskobfuscated.extensions.resolveColor
import nskobfuscated.extensions.showError
import nskobfuscated.extensions.showSnackbar
import nskobfuscated.extensions.updateMargins
import nskobfuscated.extensions.updateScrollFlags
import nskobfuscated.formatting.DateFormatter
import com.bumptech.glide.request.RequestOptions
import nskobfuscated.logging.Logger
import nskobfuscated.ppv.BuyPpvInfoWrapper
import nskobfuscated.matchcard.HighlightsAdapter
import nskobfuscated.matchcard.MatchFragmentArgs
import com.zentafen.club.data.model.MatchInfoData
import nskobfuscated.listeners.PlayerSelectListener
import nskobfuscated.common.TeamsPagerAdapter
import nskobfuscated.player.PlayerMedia
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.state.Resource
import nskobfuscated.share.ShareableScreen
import ru.vellanix.playersdk.MediaType
import ru.vellanix.playersdk.statistics.matchtv.MediaStateCode

/**
 * Hosts the embedded player as a child fragment and answers its host callbacks. The navigation
 * arguments supply matchId and an optional highlightId.
 */
@AndroidEntryPoint
class MatchFragment() : BaseFragment(R.layout.fragment_match),
    PlayerEmbeddedFragment.PlayerHost,
    ShareableScreen,
    PlayerSelectListener {

    @Inject
    lateinit var dateFormatter: DateFormatter

    @Inject
    lateinit var goalsAdapter: GoalsAdapter

    @Inject
    lateinit var highlightsAdapter: HighlightsAdapter

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    private val binding by viewBinding(FragmentMatchBinding::bind)
    /**
     * Read only through getArgs().
     */
    private val navArgs by navArgs<MatchFragmentArgs>()
    private val viewModel: MatchViewModel by viewModels()

    override val screenName: String = AppScreen.MATCH_CART.screenName
    val shouldHandlePlayerError: Boolean = false
    val isSubscribed: Boolean = false

    /**
     * Created in setupAppBar. It is held so that onDestroyView can remove the same instance it
     * added.
     */
    private var scrollListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * Detached before a replacement is attached in setupTabs, and again in onDestroyView, so the
     * tab layout is never linked twice to the pager.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Looked up on every access, so it is null whenever the child fragment is absent. Every caller
     * goes through a safe call.
     */
    private val playerFragment: PlayerEmbeddedFragment?
        get() = childFragmentManager.findFragmentById(R.id.playerFragmentMatch) as? PlayerEmbeddedFragment

    override fun onWatchProgress() {}

    /**
     * Null when the screen was opened without a highlightId argument.
     */
    override val playerId: String? get() = getArgs().highlightId

    /**
     * Null until match info has loaded successfully.
     */
    override val playerTitle: String? get() = viewModel.matchInfo.value?.data?.match?.title

    override fun onAccessGranted() {}

    override fun onPlayerClick(id: String) {
        viewModel.navigateToPlayer(id)
    }

    override fun onSubscribeRequested() {
        viewModel.openSubscription()
    }

    override fun onPlayerClosed() {
        viewModel.onBackClick()
    }

    override fun onTrialEnded() {}

    /**
     * Returns false when there is no player fragment.
     */
    fun isCurrentPlayer(playerId: String): Boolean {
        return playerFragment?.hasPlayerId(playerId) ?: false
    }

    override fun onCreateData() {}

    /**
     * Builds all listeners and adapters from setupViews. The saved state is passed along but is
     * not read there.
     */
    override fun initFromArguments(savedInstanceState: Bundle?) = setupViews(savedInstanceState)

    /**
     * Subscribes each handler to its state. The two player-fragment streams are observed only if
     * the child fragment already exists at this moment; if it doesn't, they are never observed for
     * this view.
     */
    override fun initViews() {
        with(viewModel) {
            bindViewModel(this)

            observe(matchInfo, ::handleMatchInfo)

            playerFragment?.getPlayingStateLive()?.let { observe(it, ::setPlayingState) }

            observe(videoState, ::handleVideo)

            observe(reminderSetState, ::setSubscribedButton)

            observe(reminderState, ::handleReminder)

            // Null positions are dropped; only real positions move the title and the list.
            playerFragment?.selectedHighlightPosition?.let { observe(it) { position -> position?.let(::onHighlightPositionChanged) } }

            observe(userState, ::handleUser)

            observe(hiddenState, ::setResultsHidden)

            observe(offersState, ::handleOffers)

            observe(newsState, ::handleNews)
        }
    }

    /**
     * Decides when the state flipper leaves loading or error. On the first load, a non-success
     * result is shown directly. A success with no ppv id shows content at once, while a match that
     * has a ppv waits for handleOffers or handlePpvPurchase to change the flipper. Every later
     * success shows content straight away.
     */
    private fun handleMatchInfo(result: Resource<MatchInfoData>) {
        if (viewModel.isFirstLoad && !result.isSuccess) {
            binding.stateViewFlipperMatch.setStateFromResult(result)
        }
        // Loading changes nothing beyond the flipper step above. An error is only logged, so the
        // views keep what they last showed.
        when (result) {
            is Resource.Loading -> Unit
            is Resource.Success -> {
                val matchInfoData = result.data
                if (viewModel.isFirstLoad) {
                    if (matchInfoData.match.ppv?.id == null) {
                        binding.stateViewFlipperMatch.setStateFromResult(Resource.success(Unit))
                    }
                } else {
                    binding.stateViewFlipperMatch.setStateFromResult(Resource.success(Unit))
                }
                bindMatchInfo(matchInfoData)
            }
            is Resource.Error -> Logger.e(result.error.description)
        }
    }

    /**
     * Forwards every video result to the player. The retry installed here replays the first news
     * item; on success it is replaced by a retry that reselects the current highlight.
     */
    private fun handleVideo(result: Resource<CheckedVideo>) {
        playerFragment?.handleResult(result)
        playerFragment?.setErrorRetryListener {
            // An empty highlights list leaves this retry doing nothing.
            viewModel.newsState.value?.data?.firstOrNull()?.id?.let { videoId ->
                viewModel.loadVideo(videoId)
            }
        }
        // The success path needs the news list to be loaded already; without it only the play
        // button and the retry are updated.
        when (result) {
            is Resource.Loading -> Unit
            is Resource.Success -> {
                viewModel.newsState.value?.data?.let { highlights ->
                    if (viewModel.isHighlightsListShown && getArgs().highlightId == null) {
                        binding.recyclerViewHighlights.isVisible = true
                        playerFragment?.showPlaceholder()
                    } else {
                        showHighlight()
                    }
                    highlightsAdapter.submitList(highlights)
                }
                binding.buttonPlayMatchHeader.isVisible = false
                // The player's selected position falls back to 0, so the retry replays the first
                // highlight when nothing has been selected yet.
                playerFragment?.setErrorRetryListener {
                    viewModel.newsState.value?.data?.let { highlights ->
                        selectHighlight(playerFragment?.selectedHighlightPosition?.value ?: 0, highlights)
                    }
                }
            }
            is Resource.Error -> {
                // Only an access error hides the header play button; any other error leaves it as
                // it was.
                if (result.error is AccessError) {
                    binding.buttonPlayMatchHeader.isVisible = false
                }
            }
        }
    }

    /**
     * After a toggle, the reminder state is queried again so that reminderSetState refreshes the
     * button through setSubscribedButton. The snackbar text follows the new state reported in the
     * result.
     */
    private fun handleReminder(result: ToggleReminderUseCase.Result) {
        when (result) {
            is ToggleReminderUseCase.Result.Toggled -> {
                viewModel.checkReminderSet()
                val message = if (result.isSubscribed) {
                    getString(R.string.reminders_broadcast_snackbar_subscribe)
                } else {
                    getString(R.string.reminders_broadcast_snackbar_unsubscribe)
                }
                showSnackbar(message)
            }
            is ToggleReminderUseCase.Result.Failed -> showError(result.error)
        }
    }

    /**
     * Guards the lookup by the list size. For example, with 3 highlights, position 2 updates the
     * title and scrolls, while position 3 is ignored. A missing list counts as size 0.
     */
    private fun onHighlightPositionChanged(position: Int) {
        if ((viewModel.newsState.value?.data?.size ?: 0) > position) {
            binding.textViewMatchGoalTitle.text =
                viewModel.newsState.value?.data?.get(position)?.title
            binding.recyclerViewHighlights.smoothScrollToPosition(position)
        }
    }

    /**
     * Only a successful result changes the hidden flag. A null user, or hideResults being false or
     * null, shows the results.
     */
    private fun handleUser(result: Resource<User?>) {
        if (result is Resource.Success) {
            viewModel.setHidden(result.data?.hideResults == true)
        }
    }

    /**
     * The offers result drives the state flipper too, so loading and errors here replace the match
     * content.
     */
    private fun handleOffers(result: Resource<BuyPpvInfoWrapper>) {
        binding.stateViewFlipperMatch.setStateFromResult(result)
        when (result) {
            is Resource.Loading -> Unit
            is Resource.Error -> {
                // Retry repeats the purchase check when the match has a ppv. Without one it
                // restarts the match load as a first load, which puts the flipper back under
                // handleMatchInfo's first-load rules.
                binding.stateViewFlipperMatch.setRetryMethod {
                    val ppv = viewModel.matchInfo.value?.data?.match?.ppv
                    if (ppv != null) {
                        viewModel.buyPpv(ppv.id, ppv.free)
                    } else {
                        viewModel.isFirstLoad = true
                        viewModel.getMatchInfo(getArgs().matchId)
                    }
                }
            }
            is Resource.Success -> {
                // A successful offers result triggers the video check for the match id and then
                // applies the purchase state to the views.
                viewModel.loadVideo(getArgs().matchId)
                handlePpvPurchase(result.data)
            }
        }
    }

    /**
     * News loading and errors are shown inside the player area; the retry installed on error
     * reloads the news for the same match.
     */
    private fun handleNews(result: Resource<List<NewsListItem>>) {
        when (result) {
            is Resource.Success -> {
                // The tournament is bound only when match info is already present. If news arrives
                // first, bindMatchInfo binds the tournament on the first load instead.
                viewModel.matchInfo.value?.data?.let { matchInfo ->
                    bindTournament(result.data, matchInfo)
                }
            }
            is Resource.Loading -> playerFragment?.handleResult(result)
            is Resource.Error -> {
                playerFragment?.setErrorRetryListener {
                    viewModel.loadNews(getArgs().matchId)
                }
                playerFragment?.handleResult(result)
            }
        }
    }

    /**
     * Runs once per view. It wires static listeners, adapters, the app bar listener and the
     * fragment-result listeners, but binds no data.
     */
    private fun setupViews(savedInstanceState: Bundle?) {
        with(binding) {
            stateViewFlipperMatch.applySystemBarsInsets()

            // Three close buttons, one in the header and two inside the flipper's error and
            // loading layouts, all lead back through the view model.
            listOf(
                imageViewClose,
                stateViewFlipperMatch.findViewById<View>(R.id.imageViewPlayerErrorClose),
                stateViewFlipperMatch.findViewById<View>(R.id.imageViewPlayerLoadingClose)
            ).onEach { closeButton ->
                closeButton.setOnClickListener { viewModel.onBackClick() }
            }

            buttonWatchVideo.setOnClickListener { playerFragment?.enterFullscreen() }
            // Opening the list sets isHighlightsListShown, which tells handleVideo and
            // bindTournament to keep the list and the placeholder rather than a playing highlight.
            imageViewHighlightsList.setOnClickListener {
                viewModel.isHighlightsListShown = true
                playerFragment?.showPlaceholder()
                recyclerViewHighlights.isVisible = true
                linearLayoutVideoTitle.isVisible = false
            }
            // Retrying from the flipper marks a first load again, so handleMatchInfo applies the
            // first-load rules to the new result.
            stateViewFlipperMatch.setRetryMethod {
                viewModel.isFirstLoad = true
                viewModel.getMatchInfo(getArgs().matchId)
            }

            recyclerViewGoals.adapter = goalsAdapter

            setupAppBar()

            viewPagerMatch.innerRecyclerView().disableOverScroll()
            registerResultListeners()
            // Revealing the results first clears the player state. The view model then updates
            // hiddenState, and setResultsHidden rebinds the tabs and goals.
            layoutMatchHeader.linearLayoutHideResults.setOnClickListener {
                playerFragment?.clearPlayerState()
                viewModel.revealResults()
            }
            // The two subscription buttons run the same steps and differ only in the index passed
            // last: 1 here and 0 for the main button.
            subscriptionView.secondaryButtonClick = { purchaseInfo, offer ->
                playerFragment?.clearPlayerState()
                playerFragment?.exitFullscreen()
                viewModel.onSubscribeClick(purchaseInfo, offer, 1)
            }
            subscriptionView.mainButtonClick = { purchaseInfo, offer ->
                playerFragment?.clearPlayerState()
                playerFragment?.exitFullscreen()
                viewModel.onSubscribeClick(purchaseInfo, offer, 0)
            }
            subscriptionView.watchButtonClick = { ppv ->
                playerFragment?.clearPlayerState()
                playerFragment?.exitFullscreen()
                viewModel.navigateToBroadcast(ppv)
            }
            recyclerViewHighlights.apply {
                highlightsAdapter.apply {
                    // Plays the tapped item from the adapter's current list, so the position
                    // always indexes the list that is on screen.
                    setOnItemClick { position ->
                        selectHighlight(position, currentList)
                        binding.linearLayoutVideoTitle.isVisible = true
                    }
                    recyclerViewHighlights.adapter = this
                }
            }
            recyclerViewHighlights.addItemMargin(R.dimen.margin_12)
            // The header content starts right below the player
            frameLayoutMatchPlayer.doOnLayout {
                // The height is read in doOnLayout because it is only known after layout; before
                // then the margin would be set from a height of 0.
                linearLayoutMatchHeaderContent.updateLayoutParams<CollapsingToolbarLayout.LayoutParams> {
                    topMargin = frameLayoutMatchPlayer.height
                }
            }
        }
    }

    /**
     * Removes the app bar listener, mediator, adapters and tab listeners installed on this view,
     * so none of them keeps referring to the destroyed view hierarchy. All of this runs before
     * super.onDestroyView().
     */
    override fun onDestroyView() {
        binding.appBarLayoutMatch.removeOnOffsetChangedListener(scrollListener)
        scrollListener = null
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        binding.recyclerViewHighlights.adapter = null
        binding.recyclerViewGoals.adapter = null
        binding.customTabLayout.detachTabListeners()
        binding.viewPagerMatch.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Match info is requested on every start, so coming back to the screen reloads it. onStop
        // cancels any load still in flight.
        viewModel.getMatchInfo(getArgs().matchId)
    }

    override fun onStop() {
        viewModel.cancelLoad()
        super.onStop()
    }

    override fun deepLink(): String {
        // The link is built from a string resource with the match id filled in.
        return getString(
            R.string.deep_link_to_match,
            getArgs().matchId
        )
    }

    private fun getArgs() = navArgs

    /**
     * Runs for every successful match result. The tournament is bound here only on the first load
     * and only if news is already loaded. Tabs and goals are skipped while hiddenState is true; a
     * null hiddenState counts as not hidden.
     */
    private fun bindMatchInfo(matchInfoData: MatchInfoData) {
        playerFragment?.showLoading(false)
        bindMatchTitles(matchInfoData.match)

        val highlights = viewModel.newsState.value?.data

        if (highlights != null && viewModel.isFirstLoad) {
            bindTournament(highlights, matchInfoData)
        }
        if (viewModel.hiddenState.value != true) {
            setupTabsVisibility(matchInfoData.tabs, matchInfoData.match.status)
            bindGoals(matchInfoData.goals)
        }
    }

    /**
     * Applied when playback starts, and on phones when the app bar is fully expanded. The scroll
     * listener undoes it when fully collapsed.
     */
    private fun applyToolbarStyle() {
        binding.stateViewFlipperMatch.setBackgroundResource(
            requireContext().resolveAttributeResId(R.attr.colorOnBackground)
        )
        systemBarsController()?.setLightStatusBar(true)
    }

    /**
     * position must be a valid index into highlights; the platform is taken from the first item
     * that has one.
     */
    private fun selectHighlight(position: Int, highlights: List<NewsListItem>) {
        // Clears the list flag so that later video results show the player instead of the list.
        viewModel.isHighlightsListShown = false
        showHighlight(highlights[position].title)
        val player = playerFragment
        if (player != null) {
            // Every highlight becomes an HLS playlist entry. One without a video platform gets an
            // empty path, and its duration is parsed by the date formatter.
            val playerItems = highlights.map {
                PlayerMedia(
                    path = it.videoPlatform?.playlistUrl ?: "",
                    type = MediaType.HLS,
                    title = it.title,
                    imageUrl = it.image,
                    durationMs = dateFormatter.parseMillis(it.videoDuration)
                )
            }
            // The platform is taken from the first highlight that has one.
            val platform = highlights.firstNotNullOfOrNull { it.videoPlatform }
            // The analytics type is HIGHLIGHT when the match's game info lists highlights, and
            // REVIEW otherwise, including when game info is missing.
            val videoType =
                if (viewModel.matchInfo.value?.data?.gameInfo?.highlights?.isNotEmpty() == true) {
                    AnalyticsVideoType.HIGHLIGHT
                } else {
                    AnalyticsVideoType.REVIEW
                }
            val startMillis = dateFormatter.parseMillis(highlights[position].videoDuration)
            // The whole list is passed along with the selected index, so the player starts at that
            // item. A non-numeric id such as "abc" is sent as 0.
            player.startPlaylist(
                playerItems,
                MediaStateCode.UNKNOWN,
                videoType,
                highlights[position].id.toIntOrNull() ?: 0,
                false,
                position,
                highlights,
                platform,
                startMillis
            )
        }
    }

    /**
     * Hides the list and shows the title row. A given name is used as the title; without one, the
     * title comes from the player's selected position if it is within the news list, and the list
     * scrolls there. Both paths end by showing the fullscreen player.
     */
    private fun showHighlight(name: String? = null) {
        with(binding) {
            recyclerViewHighlights.isVisible = false
            linearLayoutVideoTitle.isVisible = true
        }
        if (name != null) {
            binding.textViewMatchGoalTitle.text = name
        } else {
            playerFragment?.run {
                this.selectedHighlightPosition?.value?.let { selectedHighlightPosition ->
                    if ((viewModel.newsState.value?.data?.size ?: 0) > selectedHighlightPosition) {
                        binding.textViewMatchGoalTitle.text =
                            viewModel.newsState.value?.data
                                ?.get(selectedHighlightPosition)?.title
                        binding.recyclerViewHighlights.smoothScrollToPosition(selectedHighlightPosition)
                    }
                }
            }
        }
        playerFragment?.let { playerFrag ->
            playerFrag.showFullscreenPlayer()
        }
    }

    /**
     * The button text and icon tint follow the reminder state pushed through reminderSetState.
     */
    private fun setSubscribedButton(isSubscribed: Boolean) {
        with(binding) {
            layoutBroadcastCard.buttonReminder.apply {
                if (isSubscribed) {
                    setText(R.string.broadcast_card_reminder_button_set)
                    setIconTintResource(context.resolveAttributeResId(R.attr.colorPrimary))
                } else {
                    setText(R.string.broadcast_card_reminder_button_unset)
                    setIconTintResource(context.resolveAttributeResId(R.attr.buttonSecondaryDefaultIcon))
                }
            }
        }
    }

    /**
     * Swaps the broadcast card for the subscription view and marks it unavailable; showPpvIfNeeded
     * uses this for finished statuses other than END.
     */
    private fun showSubscriptionView() {
        with(binding) {
            subscriptionView.isVisible = true
            layoutBroadcastCard.root.isVisible = false
            subscriptionView.setAvailable(false)
        }
    }

    /**
     * Builds a fresh pager adapter and mediator for the given tabs. Each page's fragment is
     * created lazily from the tab type, and it reads match info at creation time rather than when
     * the tabs are set.
     */
    private inline fun setupTabs(tabs: List<MatchTab>) {
        val binding = binding
        binding.viewPagerMatch.adapter = TeamsPagerAdapter(this, tabs.size) { position ->
            val matchInfo = viewModel.matchInfo.value?.data
            // Football is detected from the tournament's sport alias. A missing match, tournament
            // or sport counts as not football.
            val isFootball = matchInfo?.match?.tournament?.sport?.alias == SportAlias.FOOTBALL
            when (tabs[position].type) {
                MatchTabType.TIMELINE -> TimelineFragment.newInstance(
                    getArgs().matchId,
                    matchInfo?.match?.homeTeam,
                    matchInfo?.match?.awayTeam,
                    isFootball
                )
                MatchTabType.STATISTICS -> StatisticFragment.newInstance(
                    getArgs().matchId,
                    matchInfo?.match?.tournament?.kind ?: TournamentKind.TEAM,
                    matchInfo?.match?.tournament?.sport
                )
                MatchTabType.TEAMS -> TeamsFragment.newInstance(
                    getArgs().matchId,
                    matchInfo?.match?.homeTeam,
                    matchInfo?.match?.awayTeam,
                    isFootball
                )
            }
        }
        // The old mediator is detached first so that the tab layout is linked to only one mediator
        // at a time.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(
            binding.customTabLayout.tabLayout,
            binding.viewPagerMatch
        ) { tab, pos ->
            tab.text = tabs[pos].title
        }.apply {
            this.attach()
        }
    }

    /**
     * Shows the tabs only when there are tabs and the match has started. It then either reloads
     * the existing pages or rebuilds them, depending on whether the tab titles changed.
     */
    private inline fun setupTabsVisibility(tabs: List<MatchTab>, status: MatchStatus) {
        val binding = binding
        val before = status == MatchStatus.BEFORE_MATCH
        with(binding) {

            customTabLayout.isVisible = tabs.isNotEmpty() && !before
            viewPagerMatch.isVisible = tabs.isNotEmpty() && !before
            // The boolean passed in is true when there are no tabs or the match is before start,
            // which are exactly the cases where the tabs are hidden.
            collapsingToolbarLayoutMatch.updateScrollFlags(tabs.isEmpty() || before, viewPagerMatch)
            // Uses the measured height, which is 0 if the tab layout has not been measured yet.
            toolbarMatch.updateMargins(bottom = customTabLayout.measuredHeight)

            if (!before) {
                collapsingToolbarLayoutMatch.enableScrollFlags()
                // Collects the titles now in the tab layout, in order. These are compared with the
                // received titles to decide between reloading and rebuilding.
                val currentTabs = ArrayList<String>().apply {
                    for (i in 0 until customTabLayout.tabLayout.tabCount) {
                        customTabLayout.tabLayout.getTabAt(i)?.text?.let {
                            add(it.toString())
                        }
                    }
                }
                val receivedTabs = tabs.map { it.title }
                // Same titles in the same order reload the existing child pages and return early,
                // keeping the adapter and the selected tab. For example, current [Timeline,
                // Statistics] against received [Statistics, Timeline] rebuilds everything.
                if (receivedTabs == currentTabs) {
                    this@MatchFragment.childFragmentManager.fragments
                        .firstOrNull { it is TimelineFragment }
                        .also { if (it is TimelineFragment) it.reload() }
                    this@MatchFragment.childFragmentManager.fragments
                        .firstOrNull { it is StatisticFragment }
                        .also { if (it is StatisticFragment) it.reloadStatistics() }
                    this@MatchFragment.childFragmentManager.fragments
                        .firstOrNull { it is TeamsFragment }
                        .also { (it as? TeamsFragment)?.reloadTeams() }
                    return
                }
                setupTabs(tabs)
            } else {
                // Before the match starts, the collapsing toolbar does not scroll.
                collapsingToolbarLayoutMatch.disableScrollFlags()
            }
        }
    }

    /**
     * Switches between the results block and the hidden-results pane. Revealing rebinds the tabs
     * and goals from the current match info if it is loaded; hiding removes the tabs, pager and
     * goals and stops the toolbar from scrolling.
     */
    private fun setResultsHidden(hide: Boolean) {
        with(binding.layoutMatchHeader) {
            linearLayoutResults.visibility = if (!hide) View.VISIBLE else View.GONE
            linearLayoutHideResults.visibility = if (!hide) View.GONE else View.VISIBLE
        }
        if (!hide) {
            val match = viewModel.matchInfo.value?.data
            if (match != null) {
                setupTabsVisibility(match.tabs, match.match.status)
                bindGoals(match.goals)
            }
        } else {
            binding.customTabLayout.visibility = View.GONE
            binding.viewPagerMatch.visibility = View.GONE
            binding.recyclerViewGoals.visibility = View.GONE
            binding.collapsingToolbarLayoutMatch.disableScrollFlags()
        }
    }

    /**
     * The tag's tint and text are both chosen by match status. END and CANCEL share a tint but
     * have different texts. Any status not listed gets the red tint and the live text.
     */
    private fun bindStatusTag(match: Match) {
        with(binding.layoutMatchHeader) {
            textViewMatchStatus.backgroundTintList = ColorStateList.valueOf(
                requireContext().resolveColor(
                    when (match.status) {
                        MatchStatus.STOP -> R.attr.iconSecondary
                        MatchStatus.BEFORE_MATCH -> R.attr.iconMenu
                        MatchStatus.END, MatchStatus.CANCEL -> R.attr.dividerColor
                        MatchStatus.TRANSFER -> R.attr.extraBlue
                        MatchStatus.FAILURE_TO_APPEAR -> R.attr.textSecondaryOnSurface
                        else -> R.attr.errorRed
                    }
                )
            )
            textViewMatchStatus.text = getString(
                when (match.status) {
                    MatchStatus.STOP -> R.string.match_tag_stopped
                    MatchStatus.BEFORE_MATCH -> R.string.match_tag_before
                    MatchStatus.CANCEL -> R.string.match_tag_cancel
                    MatchStatus.TRANSFER -> R.string.match_tag_transfer
                    MatchStatus.FAILURE_TO_APPEAR -> R.string.match_tag_failure_to_appear
                    MatchStatus.END -> R.string.match_tag_finished

                    else -> R.string.broadcast_tag_live
                }
            )
        }
    }

    /**
     * Stores the playing flag that the app bar listener reads, and resets the player offset and
     * toolbar alpha so that no leftover scroll effect remains.
     */
    private fun setPlayingState(playing: Boolean) {
        viewModel.isPlaying = playing
        with(binding) {
            frameLayoutMatchPlayer.translationY = 0f
            toolbarMatch.alpha = 0f
            if (playing) {
                applyToolbarStyle()
                toolbarMatch.visibility = View.GONE
                // While playing, the toolbar is hidden and its bottom margin spans the player
                // minus the toolbar and a fixed margin, plus the tabs. For example, a 600 px
                // player, 150 px toolbar, 20 px fix and 100 px tabs give 600 - 150 - 20 + 100 =
                // 530.
                toolbarMatch.updateMargins(
                    bottom = frameLayoutMatchPlayer.height - toolbarMatch.height - resources.getDimensionPixelSize(
                        R.dimen.match_player_fix_margin
                    ) + customTabLayout.height
                )
            } else {
                toolbarMatch.updateMargins(bottom = customTabLayout.height)
                toolbarMatch.visibility = View.VISIBLE
            }
        }
    }

    private fun setupAppBar() {
        // Evaluated once when the listener is built. A null context gives null, which the check
        // below treats as a phone.
        val isTablet = context?.isTablet()
        scrollListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (viewModel.isPlaying) {
                with(binding) {
                    // The app bar offset is zero or negative, so negating it moves the player down
                    // by the scrolled distance while playback is on.
                    frameLayoutMatchPlayer.translationY = -verticalOffset.toFloat()
                }
            } else {
                val scrolledFactor: Float
                with(binding) {
                    // The fraction of the player height scrolled away, capped at 1. For example,
                    // with a 600 px player, an offset of -300 gives 0.5 and -900 gives 1. At 0 the
                    // toolbar is hidden.
                    scrolledFactor = min(abs(verticalOffset).toFloat() / frameLayoutMatchPlayer.height, 1f)
                    toolbarMatch.alpha = scrolledFactor
                    toolbarMatch.visibility = if (scrolledFactor == 0f) View.GONE else View.VISIBLE
                }
                // On phones, only the two ends change the style: fully expanded reapplies it, and
                // fully collapsed clears the background and turns off light status-bar icons.
                // Values in between keep the last style.
                if (isTablet != true) {
                    if (scrolledFactor == 0f) {
                        applyToolbarStyle()
                    } else if (scrolledFactor == 1f) {
                        binding.stateViewFlipperMatch.background = null
                        systemBarsController()?.setLightStatusBar(false)
                    }
                }
            }
        }
        binding.appBarLayoutMatch.addOnOffsetChangedListener(scrollListener)
    }

    /**
     * Each listener reacts to a result that another screen posts under the same request key.
     */
    private fun registerResultListeners() {
        setFragmentResultListener("subscription_dialog_closed_key") { _, _ ->
            playerFragment?.enterFullscreen()
        }
        setFragmentResultListener("return_from_auth_key") { _, _ ->
            playerFragment?.enterFullscreen()
        }
        // Reloads the view model's data for the match only when the bundle reports a successful
        // sign-in.
        setFragmentResultListener("auth_result_request_code") { _, bundle ->
            if (bundle.getBoolean("is_auth_success_key")) {
                viewModel.reloadStack(getArgs().matchId)
            }
        }
        // Stores the selected ppv id, or -1 when the bundle lacks it, and then rechecks the
        // purchase of the match's own ppv if there is one.
        setFragmentResultListener("subscription_result_pending_req") { _, bundle ->
            viewModel.selectedPpvId = bundle.getInt("subscription_pending_key", -1)
            viewModel.matchInfo.value?.data?.match?.ppv?.let { ppv ->
                viewModel.buyPpv(ppv.id, ppv.free)
            }
        }

        // A success flag also switches the reminder on. The purchase is rechecked whether or not
        // the flag is set.
        setFragmentResultListener("subscription_result_success_req") { _, bundle ->
            if (bundle.getBoolean("subscription_success_key")) {
                viewModel.toggleReminder(true)
            }
            viewModel.matchInfo.value?.data?.match?.ppv?.let { ppv ->
                viewModel.buyPpv(ppv.id, ppv.free)
            }
        }

        // Returning from the score prompt reopens fullscreen, and clears the hidden flag only when
        // the bundle asks to show the score.
        setFragmentResultListener("showScoreRequestCode") { _, bundle ->
            playerFragment?.enterFullscreen()
            if (bundle.getBoolean("showScore")) {
                viewModel.setHidden(false)
            }
        }
    }

    /**
     * An empty goals list hides the list but is still submitted to the adapter.
     */
    private inline fun bindGoals(goals: List<GoalItem>) {
        binding.recyclerViewGoals.visibility = if (goals.isNotEmpty()) View.VISIBLE else View.GONE
        goalsAdapter.submitList(goals)
    }

    /**
     * Individual tournaments take names, avatars and countries from the players; others take
     * titles, logos, countries, national-team flags and ids from the teams. The toolbar title
     * joins both names around the score, for example "Home 2:1 Away".
     */
    private inline fun bindMatchTitles(match: Match) {
        setupBindings(match)
        bindStatusTag(match)
        val homeTeamTitle: String?
        val awayTeamTitle: String?
        if (match.tournament.kind == TournamentKind.INDIVIDUAL) {
            homeTeamTitle = match.homePlayer?.player?.name
            awayTeamTitle = match.awayPlayer?.player?.name
            bindTeams(
                match.homePlayer?.player?.avatar,
                match.awayPlayer?.player?.avatar,
                match.homePlayer?.player?.country,
                match.awayPlayer?.player?.country,
                homeTeamTitle,
                awayTeamTitle,
                false,
                false,
                match.tournament.kind
            )
        } else {
            homeTeamTitle = match.homeTeam?.title
            awayTeamTitle = match.awayTeam?.title
            bindTeams(
                match.homeTeam?.logoUrl,
                match.awayTeam?.logoUrl,
                match.homeTeam?.country,
                match.awayTeam?.country,
                homeTeamTitle,
                awayTeamTitle,
                match.homeTeam?.nationalTeam == true,
                match.awayTeam?.nationalTeam == true,
                match.tournament.kind,
                match.homeTeam?.id,
                match.awayTeam?.id
            )
        }
        // A missing team or player name is left empty in the toolbar title.
        binding.toolbarMatch.title = homeTeamTitle.orEmpty() + " " + formatScore(match) + " " + awayTeamTitle.orEmpty()
    }

    /**
     * Binds the title and date, chooses the before-start or results layout, re-anchors the team
     * titles to the visible middle view, and fills the score and either the start time or the
     * penalty comment.
     */
    private fun setupBindings(match: Match) {
        with(binding.layoutMatchHeader) {
            // Title
            textViewMatchTitle.text = match.title
            textViewMatchDate.text = dateFormatter.formatDate(match.date)

            // Sets visibility views, that depend on match status
            val isMatchBefore = match.status == MatchStatus.BEFORE_MATCH
            // The results block and the date belong to a started match, while the start-time card
            // and channel name appear only before the match.
            frameLayoutResultsContainer.isVisible = !isMatchBefore
            cardViewMatchBefore.isVisible = isMatchBefore
            textViewMatchChannelName.isVisible = isMatchBefore
            textViewMatchDate.isVisible = !isMatchBefore

            // Counteracts the differences of ids layouts
            ConstraintSet().run {
                // Clones the header's current constraints, changes only the two title anchors, and
                // applies them back.
                clone(root)
                connect(
                    R.id.textViewMatchHomeTeamTitle,
                    ConstraintSet.END,
                    if (isMatchBefore) R.id.cardViewMatchBefore else R.id.frameLayoutResultsContainer,
                    ConstraintSet.START
                )
                connect(
                    R.id.textViewMatchAwayTeamTitle,
                    ConstraintSet.START,
                    if (isMatchBefore) R.id.cardViewMatchBefore else R.id.frameLayoutResultsContainer,
                    ConstraintSet.END
                )
                applyTo(root)
            }

            // Score
            textViewMatchScore.text = formatScore(match)

            // Updates layout depending on match status
            if (isMatchBefore) {
                textViewMatchBeforeTime.text = dateFormatter.formatTime(match.date)
                textViewMatchBeforeDate.text = dateFormatter.formatDate(match.date)
                textViewMatchChannelName.text = match.ppv?.channel?.name?.uppercase()
            } else {
                // Basketball puts the comment in the single-line periods view, while other sports
                // use the penalty view. Each is hidden when the comment is null or blank.
                when (match.tournament.sport?.alias) {
                    SportAlias.BASKETBALL -> {
                        textViewMatchPeriodsResults.text = match.penaltyComment
                        textViewMatchPeriodsResults.maxLines = 1
                        textViewMatchPeriodsResults.isVisible = !match.penaltyComment.isNullOrBlank()
                    }
                    else -> {
                        textViewMatchPenalty.text = match.penaltyComment
                        // The penalty view shown in this branch may take up to two lines.
                        textViewMatchPenalty.maxLines = 2
                        textViewMatchPenalty.isVisible = !match.penaltyComment.isNullOrBlank()
                    }
                }
            }
        }
    }

    /**
     * Builds "home:away" with "-" for a blank side. For example, homeGoals 2 and awayGoals null
     * give "2:-". Individual results are uppercased in the default locale, so "w" becomes "W".
     */
    private fun formatScore(match: Match): String {
        val homeScore = when (match.tournament.kind) {
            TournamentKind.INDIVIDUAL -> match.homePlayer?.result?.uppercase(Locale.getDefault()).orEmpty()
            else -> match.homeGoals?.toString().orEmpty()
        }
        val awayScore = when (match.tournament.kind) {
            TournamentKind.INDIVIDUAL -> match.awayPlayer?.result?.uppercase(Locale.getDefault()).orEmpty()
            else -> match.awayGoals?.toString().orEmpty()
        }
        return "${homeScore.ifBlank { "-" }}:${awayScore.ifBlank { "-" }}"
    }

    /**
     * Fills both header sides. Images and scaling depend on the tournament kind, countries appear
     * only for non-national teams, and click handlers are set only for the ids that are given.
     */
    private fun bindTeams(
        teamAPhoto: String?,
        teamBPhoto: String?,
        teamACountry: Country?,
        teamBCountry: Country?,
        teamATitle: String?,
        teamBTitle: String?,
        teamAIsNationalTeam: Boolean,
        teamBIsNationalTeam: Boolean,
        tournamentKind: TournamentKind,
        teamAId: Int? = null,
        teamBId: Int? = null,
        teamAPlayerId: String? = null,
        teamBPlayerId: String? = null
    ) {
        with(binding.layoutMatchHeader) {
            val isSportsman = tournamentKind == TournamentKind.INDIVIDUAL
            // True for TournamentKind.TEAM. That kind gets CENTER_INSIDE logos with no transform,
            // while every other kind gets center-cropped circles.
            val isNationalTeamTour = tournamentKind == TournamentKind.TEAM
            imageViewMatchHomeTeamLogo.scaleType =
                if (isNationalTeamTour) ImageView.ScaleType.CENTER_INSIDE
                else ImageView.ScaleType.CENTER_CROP
            imageViewMatchAwayTeamLogo.scaleType =
                if (isNationalTeamTour) ImageView.ScaleType.CENTER_INSIDE
                else ImageView.ScaleType.CENTER_CROP
            imageViewMatchHomeTeamLogo.apply {
                loadImage(
                    teamAPhoto,
                    if (isSportsman) R.drawable.ic_sportsman_avatar_placeholder else R.drawable.ic_no_logo,
                    requestOptions = if (isNationalTeamTour) null else RequestOptions.circleCropTransform()
                )
            }
            imageViewMatchAwayTeamLogo.apply {
                loadImage(
                    teamBPhoto,
                    if (!isSportsman) R.drawable.ic_no_logo else R.drawable.ic_sportsman_avatar_placeholder,
                    requestOptions = if (isNationalTeamTour) null else RequestOptions.circleCropTransform()
                )
            }
            // Only individual tournaments get the circular background; other kinds keep whatever
            // background the view already has.
            if (isSportsman) {
                imageViewMatchHomeTeamLogo.setBackgroundResource(R.drawable.bg_sportsman_circle)
                imageViewMatchAwayTeamLogo.setBackgroundResource(R.drawable.bg_sportsman_circle)
            }

            // A null id leaves the logo and area without a new click handler.
            teamAId?.let { teamId ->
                listOf(imageViewMatchHomeTeamLogo, viewMatchHomeTeamArea).forEach { view ->
                    view.setOnClickListener {
                        viewModel.navigateToTeam(teamId)
                    }
                }
            }
            teamBId?.let { teamId ->
                listOf(imageViewMatchAwayTeamLogo, viewMatchAwayTeamArea).forEach { view ->
                    view.setOnClickListener {
                        viewModel.navigateToTeam(teamId)
                    }
                }
            }

            // Country visibility
            listOf(imageViewMatchHomeTeamCountry, textViewMatchHomeTeamCountry).forEach { view ->
                view.visibility = if (teamACountry != null && !teamAIsNationalTeam) View.VISIBLE else View.GONE
            }

            // Country images
            imageViewMatchHomeTeamCountry.loadImage(teamACountry?.flagUrl, R.drawable.ic_no_logo)
            textViewMatchHomeTeamCountry.text = teamACountry?.name

            listOf(imageViewMatchAwayTeamCountry, textViewMatchAwayTeamCountry).forEach { view ->
                view.visibility = if (teamBCountry != null && !teamBIsNationalTeam) View.VISIBLE else View.GONE
            }
            imageViewMatchAwayTeamCountry.loadImage(teamBCountry?.flagUrl, R.drawable.ic_no_logo)
            textViewMatchAwayTeamCountry.text = teamBCountry?.name

            // The player ids are passed as they were received; when they were not supplied, they
            // stay null.
            setupTeamClicks(
                teamAId,
                teamBId,
                teamAPlayerId,
                teamBPlayerId,
                isSportsman
            )

            // Titles
            textViewMatchHomeTeamTitle.text = teamATitle?.uppercase(Locale.getDefault())
            textViewMatchAwayTeamTitle.text = teamBTitle?.uppercase(Locale.getDefault())

        }
    }

    /**
     * Individual tournaments link the two sides to player screens, and other kinds link them to
     * team screens. Each side is wired only when its id is non-null, so a null id leaves that
     * side's existing listener in place.
     */
    private inline fun setupTeamClicks(
        teamAId: Int?,
        teamBId: Int?,
        teamAPlayerId: String?,
        teamBPlayerId: String?,
        isSportsman: Boolean,
    ) {
        with(binding.layoutMatchHeader) {
            if (isSportsman) {
                teamAPlayerId?.let { playerId ->
                    listOf(imageViewMatchHomeTeamLogo, viewMatchHomeTeamArea).forEach { imageView ->
                        imageView.setOnClickListener {
                            viewModel.navigateToPlayer(playerId)
                        }
                    }
                }
                teamBPlayerId?.let { playerId ->
                    listOf(imageViewMatchAwayTeamLogo, viewMatchAwayTeamArea).forEach { imageView ->
                        imageView.setOnClickListener {
                            viewModel.navigateToPlayer(playerId)
                        }
                    }
                }
            } else {
                teamAId?.let { teamId ->
                    listOf(imageViewMatchHomeTeamLogo, viewMatchHomeTeamArea).forEach { imageView ->
                        imageView.setOnClickListener {
                            viewModel.navigateToTeam(teamId)
                        }
                    }
                }
                teamBId?.let { teamId ->
                    listOf(imageViewMatchAwayTeamLogo, viewMatchAwayTeamArea).forEach { imageView ->
                        imageView.setOnClickListener {
                            viewModel.navigateToTeam(teamId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Disables the player on every call. The rest runs only when both game info and the player
     * fragment exist. It starts the first highlight if needed, sets the sport placeholder, and
     * decides between highlights and the tournament logo.
     */
    private fun bindTournament(highlights: List<NewsListItem>, matchInfo: MatchInfoData?) {

        playerFragment?.setPlayerEnabled(false)

        matchInfo?.gameInfo?.run {
            playerFragment?.let { playerFrag ->
                var isHighlightsAttached = false
                if (highlights.isNotEmpty()) {
                    // The first highlight is loaded only while there is no video state yet, so
                    // repeated calls do not reload it.
                    if (viewModel.videoState.value == null) {
                        viewModel.loadVideo(highlights[0].id)
                    }

                    if (getArgs().highlightId != null && !viewModel.isHighlightsListShown) {
                        showHighlight()
                    }
                    isHighlightsAttached = true
                }
                // The placeholder depends on the sport. Unknown or missing sports use the player
                // error drawable.
                val placeholder = when (matchInfo.match.tournament.sport?.alias) {
                    SportAlias.BASKETBALL -> R.drawable.bg_basket
                    SportAlias.HOCKEY -> R.drawable.bg_hockey
                    SportAlias.FOOTBALL -> R.drawable.bg_about
                    else -> R.drawable.ic_player_error
                }
                // The game photo takes priority; the background image is used only when the photo
                // is null.
                if (this.photo != null) {
                    playerFrag.loadPlaceholderImage(this.photo, placeholder)
                } else {
                    playerFrag.loadPlaceholderImage(this.background, placeholder)
                }

                // The placeholder replaces the player only when the list is open, no highlight was
                // requested, and either video is unavailable or there are no highlights.
                if ((!viewModel.isVideoAvailable || !isHighlightsAttached) &&
                    getArgs().highlightId == null &&
                    viewModel.isHighlightsListShown
                ) {
                    playerFrag.showPlaceholder()
                }
                // With highlights present, cached offers are applied only after the first load,
                // while handleOffers covers the first one.
                if (isHighlightsAttached && !viewModel.isFirstLoad) {
                    applyBuyPpvInfo()
                }
                // The tournament logo stands in for the highlights header when there are none.
                binding.imageViewMatchTournamentLogo.isVisible = !isHighlightsAttached
                if (!isHighlightsAttached) {
                    val tournament = matchInfo.match.tournament
                    binding.imageViewMatchTournamentLogo.loadImage(
                        tournament.logo,
                        android.R.color.transparent
                    )
                    // Without highlights, cached offers are applied after the first load, or on
                    // the first load when the match has no ppv.
                    if (!viewModel.isFirstLoad || matchInfo.match.ppv == null) {
                        applyBuyPpvInfo()
                    }
                }
            }
        }
    }

    /**
     * Reuses the latest offers result. Nothing happens until offers have loaded successfully.
     */
    private fun applyBuyPpvInfo() {
        viewModel.offersState.value?.data?.let { buyPpvInfo ->
            handlePpvPurchase(buyPpvInfo)
        }
    }

    /**
     * The broadcast section is shown only when the match has a ppv. Statuses for which
     * isFinished() is true, other than END, show the subscription view. Otherwise, with a ppv, a
     * reminder check starts and the card is visible only in the ANNOUNCE state.
     */
    private fun showPpvIfNeeded() {
        with(binding) {
            val match = viewModel.matchInfo.value?.data?.match
            linearLayoutBroadcast.visibility = if (match?.ppv != null) View.VISIBLE else View.GONE
            subscriptionView.updateMargins(bottom = 0)
            layoutBroadcastCard.root.updateMargins(bottom = 0)
            if (match != null) {
                if (match.status.isFinished() && match.status != MatchStatus.END) {
                    showSubscriptionView()
                } else {
                    val ppv = match.ppv ?: return

                    viewModel.checkReminderSet()

                    with(layoutBroadcastCard) {
                        root.visibility = if (ppv.state == ListPpv.State.ANNOUNCE) View.VISIBLE else View.GONE
                        buttonReminder.setOnClickListener {
                            // The card's button always passes false, while the
                            // subscription-success result passes true.
                            viewModel.toggleReminder(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses between binding the ppv as watchable, which also shows the content, and offering a
     * subscription. It then refreshes the broadcast card whether or not the match has a ppv.
     */
    private fun handlePpvPurchase(result: BuyPpvInfoWrapper) {

        viewModel.matchInfo.value?.data?.match?.ppv?.let { ppv ->
            val purchaseInfo = result.item?.purchaseInfo
            val (subscriptionInfo, isFree) = ppv.findSubscriptionForProducts(result.products) to ppv.free

            // Reads as (no matching subscription and free) or an existing purchase or a
            // subscription covering the products. For example, a paid ppv with no purchase and no
            // covering subscription falls through to the offer.
            if (subscriptionInfo == null && isFree == true || purchaseInfo != null || ppv.hasSubscriptionForProducts(result.products)) {
                binding.subscriptionView.bindPpv(ppv)
                binding.stateViewFlipperMatch.setStateFromResult(Resource.success(Unit))
            } else {
                viewModel.checkReminderSet()
                binding.subscriptionView.bindSubscription(subscriptionInfo, ppv.offerItem)
            }
        }
        showPpvIfNeeded()
    }

    companion object
}
