/*
 * Shows one TV channel's schedule in a list, loading it through a fragment-scoped schedule view
 * model and passing taps and item actions to the channels view model shared across the activity.
 * The channel id comes from the arguments set by newInstance and also builds the screen name. The
 * restoringState and needsReload flags are shared by onStart, onStateChanged and showSchedule.
 * After the first successful load, later starts reload quietly and keep the current list visible
 * instead of showing a loading state. Date changes and schedule updates arrive from the channels
 * view model.
 */
package com.zentafen.club.presentation.channels.shows

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.ScheduleEventItem
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentTvChannelsListBinding
import com.zentafen.club.pluginframework.ReselectBottomMenuPlugin
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.channels.ChannelsViewModel
import nskobfuscated.extensions.resolveResourceId
import nskobfuscated.extensions.setupListSpacingDp
import nskobfuscated.schedule.ScheduleViewModel
import javax.inject.Inject
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding
import java.time.LocalDate

class TvShowsListFragment : BaseFragment(R.layout.fragment_tv_channels_list) {
    override val screenName: String
        get() = "${AppScreen.CHANNEL.screenName}_$tvChannelId"

    /**
     * Read from the arguments on every access, so requireArguments throws if the fragment was
     * built without a bundle, as newInstance would provide.
     */
    private val tvChannelId: Int
        get() = requireArguments().getInt("tvChannelId")

    private val channelsViewModel by activityViewModels<ChannelsViewModel>()
    private val scheduleViewModel by viewModels<ScheduleViewModel>()
    private val binding by viewBinding { fragment: BaseFragment ->
        FragmentTvChannelsListBinding.bind(fragment.requireView())
    }
    /**
     * True only while a reload runs over a list already shown; it hides loading and error states
     * from the state view and stops showSchedule from scrolling.
     */
    private var restoringState = false
    /**
     * False once a list has been shown and set back to true by any error, so the next start shows
     * the normal loading state again.
     */
    private var needsReload = true
    @Inject
    lateinit var scheduleAdapter: ScheduleAdapter

    override fun onCreateData() {
        scheduleViewModel.loadSchedule(tvChannelId)
    }

    override fun initPlugins() {
        super.initPlugins()
        addPlugin(ReselectBottomMenuPlugin(::onReselectBottomMenu))
    }

    override fun initViews() {
        scheduleViewModel.run {
            bindViewModel(this)

            observeLiveData(schedule, ::onStateChanged)
        }
        channelsViewModel.run {
            observeLiveData(selectedDate, ::onDateSelected)
            observeLiveData(scheduleUpdates, ::onScheduleResult)
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.run {
            recyclerViewChannelSchedule.run {
                adapter = scheduleAdapter.apply {
                    onItemSelected = this@TvShowsListFragment::onItemSelected
                    itemAction = ::onItemAction
                }
                this.emptyView = binding.emptyView
                setupListSpacingDp(R.dimen.channels_recycler_spacing, predicate = ::shouldDecorate)
            }
            stateView.run {
                setRetryMethod(::onRetry)
                setupWithCollapsingAppBar(
                    this@TvShowsListFragment.resources.getDimensionPixelSize(
                        requireContext().resolveResourceId(android.R.attr.actionBarSize)
                    )
                )
            }
        }
    }

    override fun onDestroyView() {
        // The injected adapter is a fragment field that initFromArguments attaches to each new
        // view, so it is detached from the old RecyclerView here before the view goes away.
        binding.recyclerViewChannelSchedule.adapter = null
        super.onDestroyView()
    }

    @Suppress("detekt.NestedBlockDepth")
    override fun onStart() {
        super.onStart()
        // Already loaded: keep the current content visible while reloading
        if (!needsReload) {
            // For example, on the first start needsReload is true and the state view follows the
            // load normally; on a later start the forced success keeps the list showing until the
            // reload ends.
            restoringState = true
            binding.stateView.setStateFromResult(Resource.success(Unit))
        }
        scheduleViewModel.loadSchedule(tvChannelId)
    }

    @Suppress("detekt.NestedBlockDepth")
    private fun onReselectBottomMenu() {
        scrollToSelected()
    }

    private fun onStateChanged(state: Resource<List<ScheduleEventItem>>) {
        // While restoring, Loading does not reach the state view; Success still updates it in the
        // branch below.
        if (!restoringState) binding.stateView.setStateFromResult(state)
        when (state) {
            is Resource.Loading, is Resource.Error -> Unit
            is Resource.Success -> {
                state.data.also {
                    binding.stateView.setStateFromResult(state)
                    showSchedule(it)
                }
            }
        }
        when (state) {
            is Resource.Loading -> Unit
            is Resource.Error -> {
                state.error
                // After an error the next start begins from a fresh loading state rather than
                // keeping stale content.
                needsReload = true
                restoringState = false
            }
            is Resource.Success -> Unit
        }
    }

    private fun onScheduleResult(scheduleResult: Resource<List<ScheduleEventItem>>) {
        when (scheduleResult) {
            is Resource.Loading, is Resource.Error -> Unit
            is Resource.Success -> {
                // Updates items in the adapter already shown, without submitList or a scroll, so
                // the list position is kept.
                scheduleAdapter.updateItems(scheduleResult.data)
            }
        }
    }

    private fun showSchedule(schedule: List<ScheduleEventItem>) {
        scheduleAdapter.run {
            submitList(schedule)
            setTelecastListener(this@TvShowsListFragment.telecastListener)
        }
        // Scrolls to the selected item only on a fresh load, not when a background reload replaces
        // the list.
        if (!restoringState) {
            scrollToSelected()
        }
        restoringState = false
        needsReload = false
    }

    private val telecastListener = object : ScheduleItemViewHolder.TelecastListener {
        override fun onTelecastSelected(telecast: ScheduleEventItem) {
            scheduleViewModel.selectTelecast(tvChannelId, telecast)
        }
    }

    private fun onDateSelected(date: LocalDate) {
        scheduleViewModel.setDate(date)
    }

    private fun onItemSelected(item: ScheduleEventItem) {
        channelsViewModel.onScheduleItemSelected(item)
    }

    private fun onItemAction(scheduleItem: ScheduleEventItem) {
        channelsViewModel.onScheduleItemAction(scheduleItem, tvChannelId)
    }

    private fun shouldDecorate(recyclerView: RecyclerView, view: View) =
        recyclerView.getChildViewHolder(view) !is ScheduleItemViewHolder

    private fun onRetry() {
        scheduleViewModel.loadSchedule(tvChannelId)
    }

    private fun scrollToSelected() {
        binding.run {
            recyclerViewChannelSchedule.stopScroll()
            // For example, selectedPosition 5 scrolls to 4 with offset 0, leaving one item above
            // the selected one in view; -1 or 0 scrolls to the top.
            val position = scheduleAdapter.selectedPosition.takeIf { it != -1 } ?: 0
            (recyclerViewChannelSchedule.layoutManager as? LinearLayoutManager)?.run {
                scrollToPositionWithOffset(if (position == 0) 0 else position - 1, 0)
            }
        }
    }

    companion object {
        /**
         * Stores the id under the key that tvChannelId reads back.
         */
        fun newInstance(channelId: Int) = TvShowsListFragment().apply {
            arguments = bundleOf("tvChannelId" to channelId)
        }
    }
}
