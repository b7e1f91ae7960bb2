/*
 * Shows a tournament's Olympiad schedule as a ribbon of dates above a list of broadcasts for the
 * chosen date. On creation the fragment gives the tournament id to the view model and requests the
 * dates. initViews subscribes to three view model streams, and initFromArguments wires up the
 * ribbon, the list adapter and the retry handlers. When dates arrive, the ribbon is filled and a
 * date is selected, and each date picked on the ribbon loads that date's schedule into the
 * adapter. Row clicks go back to the view model, and reminder toggles report their outcome in a
 * snackbar or an error.
 */
package com.zentafen.club.presentation.tournament.olympiad.schedule

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentOlympiadScheduleBinding
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.views.CalendarRibbonView
import java.time.LocalDate
import javax.inject.Inject
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.extensions.addVerticalSpace
import nskobfuscated.extensions.showError
import nskobfuscated.extensions.showSnackbar
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.schedule.OlympiadScheduleAdapter
import nskobfuscated.schedule.OlympiadScheduleViewModel
import nskobfuscated.state.Resource
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer

class OlympiadScheduleFragment :
    BaseFragment(R.layout.fragment_olympiad_schedule) {

    /**
     * Supplied by injection and must be set before initFromArguments, which attaches it to the
     * list and assigns its click callbacks.
     */
    @Inject
    lateinit var adapter: OlympiadScheduleAdapter

    private val binding: FragmentOlympiadScheduleBinding by viewBinding(FragmentBinder())
    override val screenName: String = AppScreen.TOURNAMENT_SCHEDULE.screenName

    /**
     * Read once, on first use. Bundle.getInt returns 0 for a missing key, so requireNotNull throws
     * only when the fragment has no arguments bundle at all.
     */
    private val tournamentId: Int by lazy {
        requireNotNull(arguments?.getInt(ARG_TOURNAMENT_ID))
    }

    private val viewModel: OlympiadScheduleViewModel by createViewModelLazy(
        OlympiadScheduleViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this),
    )

    /**
     * onRetry runs this again, so a failed ribbon load repeats both the id hand-off and the date
     * request.
     */
    override fun onCreateData() {
        viewModel.setTournamentId(tournamentId)
        viewModel.loadDates()
    }

    override fun initViews() {
        bindViewModel(viewModel)

        with(viewModel) {
            observeLiveData(ribbonState) { observeRibbonState(it) }
            observeLiveData(scheduleState) { observeScheduleState(it) }
            observeLiveData(subscriptionState) { observeSubscriptionState(it) }
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            ribbonStateView.setRetryMethod { onRetry() }

            recyclerViewSchedule.setHasFixedSize(true)
            recyclerViewSchedule.addVerticalSpace(R.dimen.olympiad_schedule_padding)
            recyclerViewSchedule.emptyView = emptyView

            emptyCommentView.setEmptyComment(R.string.results_state_empty_comment)

            val scheduleAdapter = adapter
            scheduleAdapter.onBroadcastClick = { broadcast -> onBroadcastClick(broadcast) }
            scheduleAdapter.onReminderClick = { ppv -> onReminderClick(ppv) }
            scheduleAdapter.canSelectItem = { position -> canSelectItem(position) }
            recyclerViewSchedule.adapter = scheduleAdapter

            calendarRibbon.setOnDateSelectedListener { date -> onDateSelected(date) }
        }
    }

    /**
     * Loading and error states are shown only by the ribbon state view; only the Bare case passes
     * dates on to the ribbon.
     */
    private fun observeRibbonState(result: Resource<List<LocalDate>>) {
        binding.ribbonStateView.setStateFromResult(result)
        when (result) {
            is Resource.Loading, is Resource.Error -> {}
            is Resource.Bare -> showDates(result.data)
        }
    }

    private fun observeScheduleState(result: Resource<List<ListPpv>>) {
        binding.scheduleStateView.setStateFromResult(result)
        when (result) {
            is Resource.Loading, is Resource.Error -> {}
            is Resource.Bare -> adapter.submitList(result.data)
        }
    }

    private fun observeSubscriptionState(result: Resource<User?>) {
        when (result) {
            is Resource.Loading, is Resource.Error -> {}
            is Resource.Bare -> {
                // A null user counts as not hiding results. The full refresh redraws rows already
                // on screen, because the list contents themselves have not changed.
                adapter.setHideResults(result.data?.hideResults ?: false)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun onRetry() = onCreateData()

    private fun onBroadcastClick(broadcast: ListPpv) = viewModel.openBroadcast(broadcast)

    private fun onReminderClick(ppv: ListPpv) {
        val result = viewModel.toggleReminder(ppv)
        when (result) {
            is ToggleReminderUseCase.Result.Toggled -> {
                val message = requireContext().getString(
                    if (result.isSubscribed) {
                        R.string.reminders_broadcast_snackbar_subscribe
                    } else {
                        R.string.reminders_broadcast_snackbar_unsubscribe
                    }
                )
                showSnackbar(message)
            }
            is ToggleReminderUseCase.Result.Failed -> showError(result.error)
        }
    }

    private fun canSelectItem(position: Int): Boolean = viewModel.canSelectItem(position)

    /**
     * Defined on the binding so that the ribbon listener can reach the views directly.
     */
    private fun FragmentOlympiadScheduleBinding.onDateSelected(date: LocalDate) {
        // Move the schedule list back to its first item
        recyclerViewSchedule.scrollToPosition(0)
        viewModel.loadSchedule(tournamentId, date)
        // The schedule retry is rebound on every selection, so a retry reloads the date chosen
        // last rather than the ribbon dates.
        scheduleStateView.setRetryMethod { reloadSchedule(date) }
    }

    private fun reloadSchedule(date: LocalDate) {
        viewModel.loadSchedule(tournamentId, date)
    }

    /**
     * An empty list leaves the ribbon untouched. Each date is flagged when it equals today's date,
     * so in a week of dates at most one item is marked.
     */
    private fun showDates(dates: List<LocalDate>) {
        if (dates.isNotEmpty()) {
            with(binding.calendarRibbon) {
                setDates(dates.map { CalendarRibbonView.DateItem(it, it == LocalDate.now()) })
                val savedDate = viewModel.selectedDate()
                // If the view model has no stored date, a default is chosen and scrolled into
                // view. Otherwise the stored date is restored, and it is assigned only when the
                // ribbon is showing a different one.
                if (savedDate == null) {
                    val defaultDate = pickDefaultDate(dates)
                    selectDate(defaultDate)
                    scrollToSelectedDate()
                } else if (selectedDate != savedDate) {
                    selectedDate = savedDate
                }
            }
        }
    }

    companion object {

        private const val ARG_TOURNAMENT_ID = "tournament_id"

        /**
         * Stores the id under the same key that tournamentId reads back.
         */
        fun newInstance(tournamentId: Int): OlympiadScheduleFragment {
            val bundle = bundleOf(
                ARG_TOURNAMENT_ID to tournamentId
            )
            return OlympiadScheduleFragment().apply { arguments = bundle }
        }
    }
}
