package com.zentafen.club.presentation.calendartab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.paging.insertSeparators
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.User
import com.zentafen.club.domain.repository.MatchRepository
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import nskobfuscated.calendar.CalendarTabDate
import nskobfuscated.extensions.orDefault
import nskobfuscated.matches.MatchListItem
import nskobfuscated.paging.createPager
import nskobfuscated.params.NoParams
import nskobfuscated.reminder.IsReminderSetUseCase
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.state.Resource
import nskobfuscated.user.GetStoredUserFlowUseCase

/**
 * The calendar tab: a team's or a sportsman's matches, paged, each day's under its date; the
 * list's load state; the signed-in user (whether results are hidden) and the broadcasts' reminders.
 */
class CalendarTabViewModel(
    private val matchRepository: MatchRepository,
    private val getStoredUserFlowUseCase: GetStoredUserFlowUseCase,
    private val toggleReminderUseCase: ToggleReminderUseCase,
    private val isReminderSetUseCase: IsReminderSetUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    private val _state = MutableLiveData<Resource<Unit>>()
    val state: LiveData<Resource<Unit>> = _state

    private val _pagingData = MutableLiveData<PagingData<MatchListItem>>()
    val pagingData: LiveData<PagingData<MatchListItem>> = _pagingData

    private val _userState = MutableLiveData<Resource<User>>()
    val userState: LiveData<Resource<User>> = _userState

    private var pagingJob: Job? = null

    /** Pages the matches [args] names; a new call replaces the paging of the last one. */
    fun load(args: CalendarTabRequest.CalendarTabArgs) {
        pagingJob?.cancel()
        pagingJob = _pagingData.launchPagingData {
            createPager { CalendarTabRequest(matchRepository, args) }.flow.map { matches ->
                matches.insertSeparators<Match, MatchListItem> { before, after ->
                    val day = after?.date?.toLocalDate()
                    if (day != null && day != before?.date?.toLocalDate()) CalendarTabDate(day) else null
                }
            }
        }
    }

    /** The signed-in user, again at each change (once for all the tabs sharing this model). */
    fun loadData() {
        if (_userState.value == null) _userState.launchLoadData(getStoredUserFlowUseCase.execute(NoParams))
    }

    /** The list's load state (its first page's) becomes the tab's state. */
    fun selectDate(loadStates: CombinedLoadStates) = _state.emitLoadState(loadStates.refresh)

    /** Whether a reminder is set for the broadcast of this id. */
    fun isSelected(ppvId: Int) = isReminderSetUseCase.execute(ppvId)

    fun toggleReminder(match: Match): ToggleReminderUseCase.Result =
        toggleReminderUseCase.execute(
            ToggleReminderUseCase.Params(
                ppvId = match.ppv?.id.orDefault(),
                title = match.ppv?.title ?: match.title,
                communityBy = match.ppv?.subtitle,
                notifyTime = match.ppv?.dateStart ?: match.date,
            )
        )
}
