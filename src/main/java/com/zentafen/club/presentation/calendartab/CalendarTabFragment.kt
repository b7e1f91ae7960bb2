/*
 * Shows a paged calendar of matches for a player or team, taken from fragment arguments, and sends
 * row clicks to the parent fragment or an external browser. The view model is loaded with the tab
 * arguments in onCreateData. initViews feeds the view model's state, paging data and user state
 * into the content view and adapter. initFromArguments wires the adapter, its load-state footer
 * and its click callbacks, and onDestroyView undoes that wiring.
 */
package com.zentafen.club.presentation.calendartab

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.paging.CombinedLoadStates
import com.zentafen.club.R
import com.zentafen.club.data.model.Match
import com.zentafen.club.databinding.FragmentCalendarTabBinding
import com.zentafen.club.presentation.base.BaseFragment
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.calendar.CalendarTabAdapter
import javax.inject.Inject
import nskobfuscated.browser.ExternalBrowser
import nskobfuscated.extensions.setPaddingTopResource
import nskobfuscated.extensions.showError
import nskobfuscated.extensions.showMessage
import nskobfuscated.extensions.showSnackbar
import nskobfuscated.loadstate.LoadStateFooterAdapter
import nskobfuscated.listener.ParentListener
import nskobfuscated.state.Resource
import nskobfuscated.reminder.ToggleReminderUseCase

class CalendarTabFragment : BaseFragment(R.layout.fragment_calendar_tab) {

    private val binding by viewBinding { fragment ->
        FragmentCalendarTabBinding.bind(fragment.requireView())
    }
    /**
     * Scoped to this fragment, so every calendar tab keeps its own view model and state.
     */
    private val viewModel by viewModels<CalendarTabViewModel>()

    /**
     * Kept as one stored instance so that onDestroyView can remove the exact listener it added;
     * each paging load-state change is passed to viewModel.selectDate.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = { viewModel.selectDate(it) }

    override val screenName: String by lazy {
        // Falls back to an empty name when no analytic name was passed.
        arguments?.getString(ANALYTIC_NAME_KEY) ?: ""
    }


    private val tabArgs: CalendarTabRequest.CalendarTabArgs by lazy {
        // A team id of 0 means no team was passed
        val teamId = arguments?.getInt(TEAM_ID_KEY).takeIf { it != 0 }
        val playerId = arguments?.getString(PLAYER_ID_KEY)
        CalendarTabRequest.CalendarTabArgs(playerId, teamId)
    }

    @Inject
    lateinit var calendarTabAdapter: CalendarTabAdapter

    private var parentListener: ParentListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the parent implements ParentListener; otherwise it stays
        // null and every navigation callback below does nothing.
        if (parentFragment is ParentListener) {
            parentListener = parentFragment as ParentListener
        }
    }

    override fun onCreateData() {
        // The tab arguments go to the view model before loadData is called.
        viewModel.load(tabArgs)
        viewModel.loadData()
    }

    override fun initViews() {
        bindViewModel(viewModel)

        observeLiveData(viewModel.state) { stateListLiveData ->
            binding.contentView.setStateFromResult(stateListLiveData)
        }
        observeLiveData(viewModel.pagingData) { stringArrayListPagingData ->
            calendarTabAdapter.submitData(lifecycle, stringArrayListPagingData)
        }
        observeLiveData(viewModel.userState) { userLiveData ->
            when(userLiveData) {
                is Resource.Loading -> {}
                is Resource.Empty -> {}
                is Resource.PaymentResultTypes -> {
                    // Null data counts as not hiding results, because only an exact true passes.
                    calendarTabAdapter.setHideResults(userLiveData.data?.hideResults == true)
                    // Redraws every bound row so the hide-results flag applies to rows already on
                    // screen.
                    calendarTabAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        // The footer's retry button re-runs the adapter's own failed page load.
        binding.recyclerView.adapter =
            calendarTabAdapter.withLoadStateFooter(LoadStateFooterAdapter{ calendarTabAdapter.retry() })
        binding.recyclerView.setPaddingTopResource(R.dimen.calendar_tab_space_above_date, true)

        // The content view's retry only repeats load(tabArgs) and does not call loadData again.
        binding.contentView.setRetryMethod {
            viewModel.load(tabArgs)
        }

        calendarTabAdapter.run {
            // Added again on each view creation, which is why onDestroyView removes it.
            addLoadStateListener(loadStateListener)
            setOnMatchCenterListener {
                ExternalBrowser.openUrl(requireContext(), it)
            }
            setOnMessageListener {
                this@CalendarTabFragment.showMessage(it)
            }
            setOnIndexAndTextListener { index, text ->
                parentListener?.openTournament(index, text)
            }
            setOnTextListener {
                parentListener?.openMatch(it)
            }
            // Same as the index-and-text callback, but with no text.
            setOnIndexListener { index ->
                parentListener?.openTournament(index, null)
            }
            setOnPpvListener { ppv ->
                parentListener?.openBroadcast(ppv)
            }
            setOnReminderListener { match ->
                handleReminderClick(match)
            }
            setOnExtraIndexAndTextListener { index, text ->
                parentListener?.openTournament(index, text)
            }
            // The adapter asks the view model whether each item is selected.
            setSelectionChecker { viewModel.isSelected(it) }
        }
    }

    /**
     * Returns the new subscription flag, or null when the toggle failed. For example, Toggled with
     * isSubscribed = true shows the subscribe snackbar and returns true.
     */
    private fun handleReminderClick(match: Match): Boolean? {
        var isOnReminder: Boolean? = null
        val result = viewModel.toggleReminder(match)
        when (result) {
            is ToggleReminderUseCase.Result.Toggled -> {
                isOnReminder = result.isSubscribed
                val snackResource = if (result.isSubscribed)
                    R.string.reminders_broadcast_snackbar_subscribe
                else
                    R.string.reminders_broadcast_snackbar_unsubscribe
                showSnackbar(requireContext().getString(snackResource))
            }
            is ToggleReminderUseCase.Result.Failed -> {
                this@CalendarTabFragment.showError(result.error)
            }
        }
        return isOnReminder
    }

    override fun onDestroyView() {
        // Detaches the injected adapter, which lives as long as the fragment, so it no longer
        // holds the destroyed RecyclerView.
        binding.recyclerView.adapter = null
        calendarTabAdapter.removeLoadStateListener(loadStateListener)
        super.onDestroyView()
    }

    override fun onDetach() {
        // Drops the parent reference so the detached fragment does not keep it.
        parentListener = null
        super.onDetach()
    }

    companion object Factory {

        private const val PLAYER_ID_KEY = "player.id.key"
        private const val TEAM_ID_KEY = "team.id.key"
        private const val ANALYTIC_NAME_KEY = "analytic.name.key"

        /**
         * Each argument defaults to null and is stored as a null bundle value, which the lazy
         * readers above turn into null or an empty name.
         */
        fun newInstance(
            playerId: String? = null,
            teamId: Int? = null,
            analyticName: String? = null
        ): CalendarTabFragment {
            return CalendarTabFragment().apply {
                arguments = bundleOf(
                    PLAYER_ID_KEY to playerId,
                    TEAM_ID_KEY to teamId,
                    ANALYTIC_NAME_KEY to analyticName
                )
            }
        }

    }


}
