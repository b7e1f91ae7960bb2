/*
 * Shows a list of channels from a fragment-scoped view model and passes the tapped channel to the
 * channels view model shared across the activity. It reuses the schedule list layout and the same
 * restoringState and needsReload handling. The first load shows loading or error states in the
 * state view, and later starts reload in the background while keeping the current list visible.
 * Reselecting the bottom menu item smooth-scrolls back to the top.
 */
package com.zentafen.club.presentation.channels.valvoro

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.ValvoroChannel
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentTvChannelsListBinding
import com.zentafen.club.pluginframework.ReselectBottomMenuPlugin
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.channels.ChannelsViewModel
import com.zentafen.club.presentation.channels.shows.ScheduleItemViewHolder
import nskobfuscated.extensions.resolveResourceId
import nskobfuscated.extensions.setupListSpacingDp
import javax.inject.Inject
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.valvoro.ValvoroChannelsAdapter
import nskobfuscated.valvoro.ValvoroViewModel

class ValvoroChannelsListFragment : BaseFragment(R.layout.fragment_tv_channels_list) {
    override val screenName: String = AppScreen.CHANNEL_TV.screenName

    private val channelsViewModel by activityViewModels<ChannelsViewModel>()
    private val valvoroViewModel by viewModels<ValvoroViewModel>()
    private val binding by viewBinding { fragment: BaseFragment ->
        FragmentTvChannelsListBinding.bind(fragment.requireView())
    }
    private var restoringState = false
    private var needsReload = true
    @Inject
    lateinit var valvoroChannelsAdapter: ValvoroChannelsAdapter

    /**
     * No load here; onStart loads the channels on every start, including the first.
     */
    override fun onCreateData() = Unit

    override fun initPlugins() {
        super.initPlugins()
        addPlugin(ReselectBottomMenuPlugin(::onReselectBottomMenu))
    }

    override fun initViews() {
        valvoroViewModel.run {
            observeLiveData(channels, ::onStateChanged)
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.run {
            recyclerViewChannelSchedule.run {
                adapter = valvoroChannelsAdapter.apply {
                    channelSelected = ::onChannelSelected
                }
                this.emptyView = binding.emptyView
                setupListSpacingDp(R.dimen.channels_recycler_spacing, predicate = ::shouldDecorate)
            }
            stateView.run {
                setRetryMethod(::onRetry)
                setupWithCollapsingAppBar(
                    this@ValvoroChannelsListFragment.resources.getDimensionPixelSize(
                        requireContext().resolveResourceId(android.R.attr.actionBarSize)
                    )
                )
            }
        }
    }

    override fun onDestroyView() {
        // The injected adapter outlives each view and is attached again in initFromArguments, so
        // it is detached from the old RecyclerView here.
        binding.recyclerViewChannelSchedule.adapter = null
        super.onDestroyView()
    }

    @Suppress("detekt.NestedBlockDepth")
    override fun onStart() {
        super.onStart()
        // Already loaded: keep the current content visible while reloading
        if (!needsReload) {
            // Only after a successful load: a forced success keeps the list visible while
            // loadChannels runs, and onStateChanged then ignores Loading.
            restoringState = true
            binding.stateView.setStateFromResult(Resource.success(Unit))
        }
        valvoroViewModel.loadChannels()
    }

    @Suppress("detekt.NestedBlockDepth")
    private fun onReselectBottomMenu() {
        scrollToTop()
    }

    private fun onStateChanged(state: Resource<List<ValvoroChannel>>) {
        // While restoring, only Success reaches the state view, through the branch below.
        if (!restoringState) binding.stateView.setStateFromResult(state)
        when (state) {
            is Resource.Loading, is Resource.Error -> Unit
            is Resource.Success -> {
                state.data.also {
                    binding.stateView.setStateFromResult(state)
                    showChannels(it)
                }
            }
        }
        when (state) {
            is Resource.Loading -> Unit
            is Resource.Error -> {
                state.error
                // Errors reset both flags, so the next start shows the normal loading and error
                // states.
                needsReload = true
                restoringState = false
            }
            is Resource.Success -> Unit
        }
    }

    private fun showChannels(schedule: List<ValvoroChannel>) {
        valvoroChannelsAdapter.run {
            submitList(schedule)
        }
        // Unlike the schedule screen, no scroll happens here; the list keeps its position across
        // reloads.
        restoringState = false
        needsReload = false
    }

    private fun onChannelSelected(channel: ValvoroChannel) {
        channelsViewModel.onValvoroChannelSelected(channel)
    }

    private fun shouldDecorate(recyclerView: RecyclerView, view: View) =
        recyclerView.getChildViewHolder(view) !is ScheduleItemViewHolder

    private fun onRetry() {
        valvoroViewModel.loadChannels()
    }

    private fun scrollToTop() {
        // Animated scroll to the first item; an empty list has no row 0 to reach.
        binding.recyclerViewChannelSchedule.smoothScrollToPosition(0)
    }

    companion object {
        /**
         * Needs no arguments, as the channel list does not depend on any id.
         */
        fun newInstance() = ValvoroChannelsListFragment()
    }
}
