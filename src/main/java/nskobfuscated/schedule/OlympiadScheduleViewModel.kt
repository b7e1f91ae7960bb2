package nskobfuscated.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.User
import com.zentafen.club.domain.repository.OlympiadRepository
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import java.time.LocalDate
import kotlinx.coroutines.Job
import nskobfuscated.extensions.orDefault
import nskobfuscated.navigation.TournamentDestinations
import nskobfuscated.params.NoParams
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.state.Resource
import nskobfuscated.user.GetStoredUserFlowUseCase

/**
 * An olympiad's schedule: the dates it has events on and the broadcasts of the chosen date (the
 * broadcasts of the schedule's matches, in its order); the user, whose setting hides the results.
 */
class OlympiadScheduleViewModel(
    private val olympiadRepository: OlympiadRepository,
    private val toggleReminderUseCase: ToggleReminderUseCase,
    private val tournamentDestinations: TournamentDestinations,
    getStoredUserFlowUseCase: GetStoredUserFlowUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    private val _ribbonState = MutableLiveData<Resource<List<LocalDate>>>()
    val ribbonState: LiveData<Resource<List<LocalDate>>> = _ribbonState
    private val _scheduleState = MutableLiveData<Resource<List<ListPpv>>>()
    val scheduleState: LiveData<Resource<List<ListPpv>>> = _scheduleState
    private val _subscriptionState = MutableLiveData<Resource<User?>>()
    val subscriptionState: LiveData<Resource<User?>> = _subscriptionState

    private var tournamentId: Int? = null
    private var selectedDate: LocalDate? = null
    private var scheduleJob: Job? = null

    init {
        _subscriptionState.launchLoadData(getStoredUserFlowUseCase.execute(NoParams))
    }

    fun setTournamentId(tournamentId: Int) {
        this.tournamentId = tournamentId
    }

    fun loadDates() {
        val id = tournamentId ?: return
        _ribbonState.launchLoadData(loadData { olympiadRepository.getOlympiadScheduleDates(id) })
    }

    /** The date's broadcasts; a date picked later wins over a slower answer for an earlier one. */
    fun loadSchedule(tournamentId: Int, date: LocalDate) {
        selectedDate = date
        scheduleJob?.cancel()
        scheduleJob = _scheduleState.launchLoadData(
            loadData {
                olympiadRepository.getOlympiadSchedule(tournamentId, date)
                    .flatMap { schedule -> schedule.matches }
                    .mapNotNull { match -> match.ppv }
            },
        )
    }

    /** The date whose schedule was asked for last, null before the first. */
    fun selectedDate(): LocalDate? = selectedDate

    /** A broadcast opens once it is on air or recorded; an announced one has only its reminder. */
    fun canSelectItem(position: Int): Boolean =
        _scheduleState.value?.data?.getOrNull(position)?.let { it.state != ListPpv.State.ANNOUNCE } ?: false

    fun openBroadcast(broadcast: ListPpv) {
        navigateTo(tournamentDestinations.broadcastDestination(broadcast.id))
    }

    fun toggleReminder(ppv: ListPpv): ToggleReminderUseCase.Result = toggleReminderUseCase.execute(
        ToggleReminderUseCase.Params(
            ppvId = ppv.id,
            title = ppv.title.orDefault(),
            communityBy = ppv.subtitle,
            notifyTime = ppv.dateStart,
        ),
    )
}
