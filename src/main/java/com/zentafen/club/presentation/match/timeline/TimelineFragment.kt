/*
 * Shows one match's event timeline as a list, with team logos and a state view for loading, empty
 * and error states. newInstance packs the match id, the two teams and the football flag into
 * arguments, which are read lazily. Loads run through the view model by match id, and handleResult
 * passes each successful list to the adapter. The view model's isTrigger flag decides whether
 * results also drive the state view: it is set on each new view and on retry, and cleared after a
 * success, so later reloads refresh the list without covering it.
 */
package com.zentafen.club.presentation.match.timeline

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import com.zentafen.club.R
import com.zentafen.club.data.model.TeamInfo
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentTimelineBinding
import com.zentafen.club.presentation.base.BaseFragment
import javax.inject.Inject
import nskobfuscated.viewbinding.binding
import nskobfuscated.extensions.disableAnimations
import nskobfuscated.extensions.orDefault
import nskobfuscated.state.Resource
import nskobfuscated.timeline.TimelineItem
import nskobfuscated.timeline.TimelineViewModel
import nskobfuscated.timelineview.TimelineAdapter
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer

class TimelineFragment : BaseFragment(R.layout.fragment_timeline) {
    private val binding: FragmentTimelineBinding by binding(TimelineBindingFactory())

    private val viewModel: TimelineViewModel by createViewModelLazy(
        TimelineViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this)
    )

    override val screenName: String = AppScreen.GAME_GAME.screenName

    private val matchId by lazy { arguments?.getString("match_id").orEmpty() }

    private val homeTeam by lazy { arguments?.getParcelable<TeamInfo>("home_team") }

    private val awayTeam by lazy { arguments?.getParcelable<TeamInfo>("away_team") }

    private val isMatchFootball by lazy { arguments?.getBoolean("is_match_football").orDefault() }

    @Inject
    lateinit var timelineAdapter: TimelineAdapter

    companion object {
        fun newInstance(
            matchId: String,
            homeTeam: TeamInfo?,
            awayTeam: TeamInfo?,
            isMatchFootball: Boolean
        ) = TimelineFragment().apply {
            arguments = Bundle().apply {
                putString("match_id", matchId)
                putParcelable("home_team", homeTeam)
                putParcelable("away_team", awayTeam)
                putBoolean("is_match_football", isMatchFootball)
            }
        }
    }

    /**
     * Example: after a success isTrigger is false, so a reload's Loading or Error result leaves
     * the current list on screen, while an Empty result still reaches the state view. Loading,
     * Error and Empty results never change the list.
     */
    private fun handleResult(
        viewModel: TimelineViewModel,
        fragment: TimelineFragment,
        result: Resource<List<TimelineItem>>
    ) {
        if (viewModel.isTrigger || result is Resource.Empty) {
            fragment.binding.stateView.setStateFromResult(result)
        }
        when (result) {
            is Resource.Loading, is Resource.Error -> Unit
            is Resource.Success -> {
                fragment.timelineAdapter.submitList(result.data)
                viewModel.isTrigger = false
            }
        }
    }

    /**
     * Sets isTrigger before loading so the retry's loading and error states show in the state
     * view.
     */
    private fun retryLoad(fragment: TimelineFragment) {
        fragment.viewModel.isTrigger = true
        fragment.viewModel.loadTimeline(fragment.matchId)
    }

    /**
     * Leaves isTrigger as it is, so after a first success only a new list or an empty result shows
     * on screen.
     */
    fun reload() {
        viewModel.loadTimeline(matchId)
    }

    override fun onCreateData() {
        // Loads only when no data is held, so a view model kept across view recreation is not
        // asked again; a Loading or Error value without data still starts a load.
        if (viewModel.timelineLiveData.value?.data == null) {
            viewModel.loadTimeline(matchId)
        }
    }

    override fun initViews() {
        bindViewModel(viewModel)
        observeLiveData(viewModel.timelineLiveData) {
            handleResult(viewModel, this, it)
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            timelineAdapter.setLogoHomeUrl(homeTeam?.logoUrl)
            timelineAdapter.setLogoAwayUrl(awayTeam?.logoUrl)
            timelineAdapter.setIsMatchFootball(isMatchFootball)
            recyclerViewEvents.adapter = timelineAdapter
            recyclerViewEvents.disableAnimations()
            stateView.setRetryMethod { retryLoad(this@TimelineFragment) }
        }
        // A view made again (back from another screen) starts in the loading state: it shows the held result.
        viewModel.isTrigger = true
    }

    /**
     * The injected adapter lives as long as the fragment, not the view, so it is detached from the
     * RecyclerView before the view is destroyed.
     */
    override fun onDestroyView() {
        binding.recyclerViewEvents.adapter = null
        super.onDestroyView()
    }
}
