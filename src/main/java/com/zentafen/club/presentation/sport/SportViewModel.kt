/*
 * Holds the sport screen's state in private mutable LiveData, each exposed read-only, and fills it
 * by passing use case results to the base class's launchLoadData. Choosing a date through
 * loadSports stores selectedDate, and loadBanners needs that date unless the selected flag is
 * true, so banners load nothing until one of the two is set. Bottom sheets load in two stages:
 * loadBottomSheets collects the info sheets flow through BottomSheetsCollector, which calls
 * loadNextBottomSheet on each emission to fetch and post one sheet. The sports, banners and
 * next-sheet loads each keep their Job, so a new request cancels the one before it. The other
 * methods navigate through sportDestinations or pass calls on to the reminder, deep link and
 * analytics helpers.
 */
package com.zentafen.club.presentation.sport

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.BottomSheetInfo
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.MatchBannersWrapper
import com.zentafen.club.data.model.Sport
import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.data.model.Tournament
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.events.ButtonSearchEvent
import com.zentafen.club.domain.usecase.feed.GetMatchBannersUseCase
import com.zentafen.club.domain.usecase.settings.GetBottomSheetInfoForStartUseCase
import com.zentafen.club.domain.usecase.settings.GetInfoBottomSheetsUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.time.LocalDate
import nskobfuscated.navigation.SportDestinations
import nskobfuscated.params.NoParams
import nskobfuscated.reminder.IsReminderSetUseCase
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.sports.GetSportListUseCase
import nskobfuscated.sports.GetTournamentsUseCase
import nskobfuscated.user.GetStoredUserFlowUseCase
import nskobfuscated.extensions.asLiveData
import nskobfuscated.extensions.orDefault
import nskobfuscated.deeplink.DeepLinkManager
import nskobfuscated.state.Resource
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.matches.GetMatchDatesUseCase

class SportViewModel(
    private val getMatchDatesUseCase: GetMatchDatesUseCase,
    private val getMatchBannersUseCase: GetMatchBannersUseCase,
    private val getStoredUserFlowUseCase: GetStoredUserFlowUseCase,
    private val getTournamentsUseCase: GetTournamentsUseCase,
    private val toggleReminderUseCase: ToggleReminderUseCase,
    private val getInfoBottomSheetsUseCase: GetInfoBottomSheetsUseCase,
    private val getBottomSheetInfoForStartUseCase: GetBottomSheetInfoForStartUseCase,
    private val isReminderSetUseCase: IsReminderSetUseCase,
    private val getSportListUseCase: GetSportListUseCase,
    private val sportDestinations: SportDestinations,
    private val deepLinkManager: DeepLinkManager,
    private val analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    private val _matchDates = MutableLiveData<Resource<List<LocalDate>>>()
    val matchDates: LiveData<Resource<List<LocalDate>>> = _matchDates

    private val _banners = MutableLiveData<Resource<MatchBannersWrapper>>()
    val banners: LiveData<Resource<MatchBannersWrapper>> = _banners

    private val _user = MutableLiveData<Resource<User>>()
    val user: LiveData<Resource<User>> = _user.asLiveData()

    private val _tournaments = MutableLiveData<Resource<List<Tournament>>>()
    val tournaments: LiveData<Resource<List<Tournament>>> = _tournaments

    /**
     * When true, loadBanners uses today's date instead of selectedDate and drops the sport filter.
     */
    private val _isSelected = MutableLiveData<Boolean>()
    val isSelected: LiveData<Boolean> = _isSelected

    private val _isVisible = MutableLiveData<Boolean>()
    val isVisible: LiveData<Boolean> = _isVisible

    private val _sports = MutableLiveDataStore<Resource<List<Sport>>>()
    val sports: LiveData<Resource<List<Sport>>> = _sports

    /**
     * Cancelled by loadSports before each new request, so only the latest sports load keeps
     * running.
     */
    private var sportsJob: Job? = null

    private var bannersJob: Job? = null

    private val _bottomSheet = MutableLiveDataStore<BottomSheetInfo>()
    val bottomSheet: LiveData<BottomSheetInfo> = _bottomSheet.asLiveData()

    private var nextBottomSheetJob: Job? = null

    /**
     * Written only by loadSports. While it is null, loadBanners returns early unless the selected
     * flag is true.
     */
    var selectedDate: LocalDate? = null
        private set

    fun loadMatchDates(middleDate: LocalDate) {
        launchLoadData(
            liveData = _matchDates,
            block = getMatchDatesUseCase.execute(
                GetMatchDatesUseCase.Params(middleDate)
            )
        )
    }

    fun loadBanners(limit: Int, sportId: String?) {
        // The elvis return applies to the whole if-expression. When the flag is false and no date
        // has been chosen yet, the method returns before it touches bannersJob.
        val date = if (_isSelected.value == true) {
            LocalDate.now()
        } else {
            selectedDate
        } ?: return

        // Cancels the previous banner load so that only the latest date and sport pair keeps
        // running.
        bannersJob?.cancel()

        // For example, a sportId of "7" becomes 7, while "abc" or null becomes null. When the flag
        // is true, any id is ignored and banners are not filtered by sport.
        val internalSportId = if (_isSelected.value == true) {
            null
        } else {
            sportId?.toIntOrNull()
        }

        // The day's first limit matches, of the chosen sport when one is given.
        bannersJob = launchLoadData(
            liveData = _banners,
            block = loadData {
                getMatchBannersUseCase.execute(
                    GetMatchBannersUseCase.Params(date = date, position = 0, limit = limit, sportId = internalSportId)
                )
            }
        )
    }

    fun loadUser() {
        launchLoadData(
            liveData = _user,
            block = getStoredUserFlowUseCase(NoParams)
        )
    }

    fun loadTournaments(limit: Int) {
        launchLoadData(
            liveData = _tournaments,
            block = getTournamentsUseCase.execute(GetTournamentsUseCase.Params(limit))
        )
    }

    fun flushAnalytics() {
        analyticsManager.trackMatchScrollOnce()
    }

    fun openBroadcast(broadcast: ListPpv) {
        navigate(sportDestinations.broadcastDestination(broadcast.id))
    }

    fun openLink(link: String) {
        navigate(sportDestinations.linkDestination(link))
    }

    fun openMatch(matchId: String) {
        navigate(sportDestinations.matchDestination(matchId))
    }

    fun openSportDestination() {
        navigate(sportDestinations.sportDestination())
    }

    fun openSearch(source: String) {
        analyticsManager.trackEvent(ButtonSearchEvent(source))
        navigate(sportDestinations.searchDestination())
    }

    fun openTournament(tournamentId: Int, tourId: String? = null) {
        navigate(sportDestinations.tournamentDestination(tournamentId, tourId))
    }

    fun openSportFeed() {
        navigate(sportDestinations.feedDestination())
    }

    fun openDeepLink() {
        // consumeDeepLink can return null. In that case nothing is navigated.
        deepLinkManager.consumeDeepLink()?.let { navigate(it) }
    }

    fun setSelected(isSelected: Boolean) {
        _isSelected.value = isSelected
    }

    fun setSearchVisible(show: Boolean) {
        _isVisible.value = show
    }

    fun isReminderSet(ppvId: Int): Boolean {
        return isReminderSetUseCase.execute(ppvId)
    }

    /**
     * When the match has no ppv, the title and notify time fall back to the match's own fields.
     * The ppvId comes from orDefault applied to the possibly null id.
     */
    fun toggleMatchReminder(match: Match): ToggleReminderUseCase.Result {
        return toggleReminderUseCase.execute(
            params = ToggleReminderUseCase.Params(
                ppvId = match.ppv?.id.orDefault(),
                title = match.ppv?.title ?: match.title,
                communityBy = match.ppv?.subtitle,
                notifyTime = match.ppv?.dateStart ?: match.date,
            )
        )
    }

    /**
     * The collector calls loadNextBottomSheet on each value this flow emits, so every state of the
     * result leads to one lookup of the next sheet.
     */
    fun loadBottomSheets() {
        viewModelScope.launch {
            loadData {
                getInfoBottomSheetsUseCase.execute(
                    params = GetInfoBottomSheetsUseCase.Params(StartScreen.SPORT)
                )
            }.collect(BottomSheetsCollector(this@SportViewModel))
        }
    }

    fun loadNextBottomSheet() {
        // Cancelling first keeps only one lookup running when emissions arrive close together.
        nextBottomSheetJob?.cancel()
        nextBottomSheetJob = viewModelScope.launch {
            val info = getBottomSheetInfoForStartUseCase.execute(
                params = GetBottomSheetInfoForStartUseCase.Params(StartScreen.SPORT)
            ).bottomSheetInfo
            // A null info posts nothing, so the bottomSheet LiveData keeps its previous value.
            if (info != null) {
                postBottomSheet(info)
            }
        }
    }

    fun loadSports(date: LocalDate) {
        // The date is stored before the request starts, so a later loadBanners uses it even if
        // this sports load fails or is cancelled.
        selectedDate = date
        sportsJob?.cancel()
        sportsJob = launchLoadData(
            liveData = _sports,
            block = getSportListUseCase.execute(
                GetSportListUseCase.Params(date)
            )
        )
    }

    private fun postBottomSheet(info: BottomSheetInfo) {
        _bottomSheet.setValue(info)
    }
}
