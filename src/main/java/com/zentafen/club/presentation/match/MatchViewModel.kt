/*
 * Drives the match screen: it loads match info for one id, keeps it fresh by re-fetching every 30
 * seconds, and exposes it as LiveData, including a derived MatchState whose event timeline is
 * rebuilt on each value. The first getMatchInfo call collects one flow, then hands over to
 * updateMatchInfo, whose self-relaunching coroutine in loadJob does the polling until cancelLoad
 * stops it. A pay-per-view match triggers an offers load, which later feeds subscribe navigation
 * together with selectedPpvId. Reminders, video, news, the stored user and navigation each have
 * their own LiveData, driven by calls from the screen.
 */
package com.zentafen.club.presentation.match

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.zentafen.club.data.model.CheckedVideo
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.MatchInfoData
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.SportAlias
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.usecase.GetBuyPpvWrapperUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nskobfuscated.extensions.asLiveData
import nskobfuscated.extensions.orDefault
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.match.GetHighlightsListUseCase
import nskobfuscated.match.GetMatchInfoDataUseCase
import nskobfuscated.matchscreen.EventEntry
import nskobfuscated.matchscreen.MatchDestinations
import nskobfuscated.matchscreen.MatchState
import nskobfuscated.params.NoParams
import nskobfuscated.ppv.BuyPpvInfoWrapper
import com.zentafen.club.presentation.base.NavDestination
import nskobfuscated.reminder.IsReminderSetUseCase
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.state.Resource
import nskobfuscated.user.GetStoredUserFlowUseCase
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.video.GetVideoFromMediaIdUseCase

class MatchViewModel(
    private val getMatchInfoDataUseCase: GetMatchInfoDataUseCase,
    private val getVideoFromMediaIdUseCase: GetVideoFromMediaIdUseCase,
    private val isReminderSetUseCase: IsReminderSetUseCase,
    private val toggleReminderUseCase: ToggleReminderUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val matchDestinations: MatchDestinations,
    private val getStoredUserFlowUseCase: GetStoredUserFlowUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    private val getHighlightsListUseCase: GetHighlightsListUseCase,
    private val getBuyPpvWrapperUseCase: GetBuyPpvWrapperUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    /**
     * Holds the current load or polling cycle; each new cycle cancels and replaces it, so one
     * cycle is held here at a time.
     */
    private var loadJob: Job? = null
    /**
     * Stays true until the first polling cycle has waited out its delay; while true, getMatchInfo
     * does the full first load.
     */
    var isFirstLoad = true
    var isAllowUpdates = true
    val isFromCache = false
    var isRefreshing = false

    var selectedPpvId: Int? = null
    var isHighlightsListShown = false
    var isPlaying = false
    /**
     * True only while the last posted video value is a success; loading, error or no value yet all
     * read as false.
     */
    val isVideoAvailable: Boolean get() = videoState.value is Resource.Success

    private val matchInfoState: MutableLiveData<Resource<MatchInfoData>> = MutableLiveData()
    /**
     * Each new match info value is mapped again, so the event list is rebuilt on every poll; Empty
     * becomes an error carrying the same throwable and error.
     */
    val matchState: LiveData<Resource<MatchState>> = matchInfoState.map { resource ->
        when (resource) {
            is Resource.Loading -> Resource.loading<MatchState>()
            is Resource.Empty -> Resource.error<MatchState>(resource.throwable, error = resource.error)
            is Resource.PaymentResultTypes -> Resource.success(buildMatchState(resource.data))
        }
    }

    val matchInfo: LiveData<Resource<MatchInfoData>> = matchInfoState

    fun getMatchInfo(matchId: String) {
        // Cancelling first keeps two loops from writing to matchInfoState at once.
        loadJob?.cancel()
        if (isFirstLoad) {
            loadJob = viewModelScope.launch {
                // Offers move on from loading only when buyPpv runs, which this flow does only for
                // a pay-per-view match.
                offersMutable.postValue(Resource.loading())
                getMatchInfoDataUseCase.execute(GetMatchInfoDataUseCase.Params(matchId)).collect { resource ->
                    val isLoading = (resource is Resource.Loading)
                    when (resource) {
                        is Resource.Loading, is Resource.Empty -> {}
                        is Resource.PaymentResultTypes<MatchInfoData> -> {
                            // Without a pay-per-view, the first result is shown and, 30 seconds
                            // later, the periodic updateMatchInfo loop takes over and replaces
                            // loadJob.
                            if (resource.data.match.ppv == null) {
                                matchInfoState.postValue(Resource.success(resource.data))
                                delay(REFRESH_INTERVAL)
                                updateMatchInfo(matchId)
                            } else {
                                matchInfoState.postValue(Resource.success(resource.data))
                                // A pay-per-view match is not put on the polling loop from here;
                                // it only starts loading offers for that pay-per-view id.
                                resource.data.match.ppv?.let { ppv -> buyPpv(ppv.id, ppv.free) }
                            }
                        }
                    }
                    // Second pass over the same value: an Empty result starts the polling loop, so
                    // a failed first load is retried every 30 seconds, and is then posted as an
                    // error.
                    when (resource) {
                        is Resource.Loading -> {}
                        is Resource.Empty -> {
                            updateMatchInfo(matchId)
                            matchInfoState.postValue(
                                Resource.error(Throwable(resource.error.message), error = resource.error)
                            )
                        }

                        is Resource.PaymentResultTypes<MatchInfoData> -> {}
                    }
                    // Loading values reach the screen only through this check; both when blocks
                    // ignore them.
                    if (isLoading) {
                        matchInfoState.postValue(Resource.loading())
                    }
                }
            }
            // News is requested once, beside the first load, and is not part of the refresh loop.
            loadNews(matchId)
        } else {
            // Later calls skip the first-load flow and only restart the delayed polling loop.
            updateMatchInfo(matchId)
        }
    }

    /**
     * Loads purchase offers for a single pay-per-view id into offersState; a null freePpv counts
     * as false through the == true check.
     */
    fun buyPpv(id: Int, freePpv: Boolean?) {
        offersMutable.launchLoadData(
            getBuyPpvWrapperUseCase.executeFlow(
                GetBuyPpvWrapperUseCase.Params(listOf(id.toString()), freePpv == true)
            )
        )
    }

    fun cancelLoad() {
        loadJob?.cancel()
    }

    /**
     * Repeats until loadJob is cancelled: each cycle waits, reloads the match into matchInfoState,
     * then calls itself, which puts the next cycle into loadJob. Launching a new coroutine instead
     * of recursing in place keeps the call depth from growing.
     */
    fun updateMatchInfo(matchId: String) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The wait comes before the load, so the first refresh after a call lands 30 000 ms
            // later, not at once.
            delay(REFRESH_INTERVAL)
            // Set only after the first full delay, so a getMatchInfo call within those 30 seconds
            // still takes the first-load path.
            isFirstLoad = false
            matchInfoState.launchLoadData(getMatchInfoDataUseCase.execute(GetMatchInfoDataUseCase.Params(matchId)))
            updateMatchInfo(matchId)
        }
    }

    /**
     * For each time block, home events go to the left column and away events to the right, paired
     * row by row under an optional period header.
     */
    private fun buildMatchState(matchInfo: MatchInfoData): MatchState {
        val items = mutableListOf<MatchEventListItem>()
        matchInfo.events.forEach { timeData ->
            val leftEvents = mutableListOf<EventEntry>()
            val rightEvents = mutableListOf<EventEntry>()

            // Football shows formattedTime and other sports the raw time; every entry made from
            // one event shares that time.
            timeData.events.forEach { event ->
                val time =
                    if (matchInfo.match.tournament.sport?.alias == SportAlias.FOOTBALL) event.formattedTime else event.time
                // An event with several home items adds one left entry per item, all with the same
                // time.
                event.home.forEach { leftEvents += EventEntry(time = time, event = it) }
                event.away.forEach { rightEvents += EventEntry(time = time, event = it) }
            }

            val period = timeData.period
            // A null, empty or blank period adds no header.
            if (!period.isNullOrBlank()) {
                items += MatchEventListItem.Header(title = period)
            }

            // The row count follows the longer column: 3 home and 1 away entries give 3 rows, with
            // right null in rows 2 and 3.
            val maxSize = maxOf(leftEvents.size, rightEvents.size)
            repeat(maxSize) { index ->
                items += MatchEventListItem.Row(
                    left = leftEvents.getOrNull(index),
                    right = rightEvents.getOrNull(index)
                )
            }
        }

        return MatchState(
            match = matchInfo.match,
            leadership = matchInfo.leadership,
            items = items,
            betSettings = matchInfo.betSettings
        )
    }

    // region Subscriptions
    private val offersMutable = MutableLiveData<Resource<BuyPpvInfoWrapper>>()
    val offersState: LiveData<Resource<BuyPpvInfoWrapper>> = offersMutable
    // endregion

    // region Reminder
    private val reminderSetMutable = MutableLiveData<Boolean>()
    val reminderSetState: LiveData<Boolean> = reminderSetMutable

    private val reminderMutable = MutableLiveDataStore<ToggleReminderUseCase.Result>()
    val reminderState: LiveData<ToggleReminderUseCase.Result> = reminderMutable

    /**
     * matchState only gets values while it is observed, so without an observer every field below
     * falls back to its default or null.
     */
    fun toggleReminder(onlyTurnOn: Boolean) {
        val match = matchState.value?.data?.match
        val ppv = match?.ppv

        // Pay-per-view fields win: the title is the ppv title, else the match title, and the
        // notify time is the ppv start, else the match date.
        reminderMutable.value = toggleReminderUseCase.execute(
            ToggleReminderUseCase.Params(
                ppvId = ppv?.id.orDefault(),
                title = match?.ppv?.title ?: match?.title.orDefault(),
                communityBy = match?.ppv?.subtitle,
                notifyTime = match?.ppv?.dateStart ?: match?.date,
            )
        )
    }

    fun checkReminderSet() {
        // A match without a pay-per-view leaves reminderSetState unchanged.
        val ppv = matchState.value?.data?.match?.ppv ?: return
        reminderSetMutable.value = isReminderSetUseCase.execute(ppv.id)
    }
    // endregion

    // region Video
    private val videoMutable = MutableLiveData<Resource<CheckedVideo>>()
    val videoState: LiveData<Resource<CheckedVideo>> = videoMutable

    fun loadVideo(videoId: String) {
        videoMutable.launchLoadData(getVideoFromMediaIdUseCase.execute(GetVideoFromMediaIdUseCase.Params(videoId)))
    }

    fun setHidden(hide: Boolean) {
        hiddenMutable.value = hide
    }
    // endregion

    // region Auth dialog
    private val userMutable = MutableLiveDataStore<Resource<User>>()
    val userState: LiveData<Resource<User>> = userMutable.asLiveData()

    /**
     * Signed-in users go to the subscription destination with the loaded products, the chosen
     * offer and position, the match's pay-per-view and selectedPpvId; others get the auth dialog
     * targeting Subscribe.
     */
    fun onSubscribeClick(
        subscriptionInfo: SubscriptionInfo?,
        offer: Offer?,
        position: Int,
    ) = viewModelScope.launch {
        val isSignedIn = isSignedInUseCase.execute(NoParams)
        navigate(
            if (isSignedIn) {
                val currentState = offersMutable.value
                // Read from the raw match info rather than matchState, so it does not depend on
                // the mapped state being observed.
                val ppv = matchInfoState.value?.data?.match?.ppv
                matchDestinations.subscribe(
                    currentState?.data?.products,
                    subscriptionInfo,
                    offer,
                    position,
                    ppv,
                    selectedPpvId
                )
            } else matchDestinations.auth(AuthDialogTarget.Subscribe),
        )
    }

    /** The player's subscribe button: the subscriptions that hold the match's broadcast. */
    fun openSubscription() = navigate(
        matchDestinations.subscribe(offersMutable.value?.data?.products, null, null, 0, matchInfoState.value?.data?.match?.ppv, selectedPpvId)
    )

    fun loadStoredUser() {
        userMutable.launchLoadData(getStoredUserFlowUseCase.execute(NoParams))
    }
    // endregion

    fun navigateToBroadcast(broadcast: ListPpv) {
        navigate(
            matchDestinations.broadcast(broadcast.id),
        )
    }

    fun navigateToTeam(teamId: Int) {
        navigate(
            matchDestinations.team(teamId),
        )
    }

    fun navigateToPlayer(playerId: String) {
        navigate(
            matchDestinations.player(playerId),
        )
    }

    fun onBackClick() = navigate(NavDestination.Back)

    /** The score is hidden: the sheet that asks before showing it. */
    fun revealResults() = navigate(matchDestinations.scoreIsHidden())

    fun navigateToHome() {
        navigate(
            matchDestinations.home()
        )
    }

    /**
     * Fetches the start screen first, then navigates to a stack built from it and the match id.
     */
    fun reloadStack(matchId: String) = viewModelScope.launch {
        val startScreen = getStartScreenUseCase.execute(NoParams)
        navigate(
            matchDestinations.stack(matchId, startScreen)
        )
    }

    private val hiddenMutable = MutableLiveData<Boolean>()
    val hiddenState: LiveData<Boolean> = hiddenMutable

    // region News
    private val newsMutable = MutableLiveData<Resource<List<NewsListItem>>>()
    val newsState: LiveData<Resource<List<NewsListItem>>> = newsMutable.asLiveData()

    /**
     * Highlights for the match feed newsState; getMatchInfo calls this once on first load.
     */
    fun loadNews(matchId: String) {
        newsMutable.launchLoadData(getHighlightsListUseCase.execute(GetHighlightsListUseCase.Params(matchId)))
    }
    // endregion

    companion object {
        /**
         * Milliseconds, as delay takes them: 30 seconds between refreshes.
         */
        private const val REFRESH_INTERVAL = 30_000L
    }
}
