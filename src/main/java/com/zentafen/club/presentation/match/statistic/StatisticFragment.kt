/*
 * Shows one match's statistics tab. The match id, sport and tournament kind come from the
 * arguments. onCreateData works out whether to ask for team statistics and loads only when the
 * shared view model holds no data yet. Each state emitted by the view model then updates the state
 * flipper, and a successful result also fills the goal views, both icon lists, the team logos and
 * the statistics list. The flipper's retry and the public reloadStatistics repeat the same load,
 * but only retry marks the view model as loading.
 */
package com.zentafen.club.presentation.match.statistic

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.zentafen.club.R
import com.zentafen.club.data.model.GoalStatisticsData
import com.zentafen.club.data.model.Sport
import com.zentafen.club.data.model.SportAlias
import com.zentafen.club.data.model.TournamentKind
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentStatisticBinding
import com.zentafen.club.domain.usecase.match.GetMatchCombinedStatisticsUseCase.CombinedMatchStatistics
import com.zentafen.club.presentation.base.BaseFragment
import javax.inject.Inject
import nskobfuscated.viewbinding.binding
import nskobfuscated.extensions.applySpacing
import nskobfuscated.extensions.loadImage
import nskobfuscated.state.Resource
import nskobfuscated.statistic.StatisticsViewModel
import nskobfuscated.statisticadapter.IconsAdapter
import nskobfuscated.statisticadapter.MatchStatisticsAdapter

internal class StatisticFragment : BaseFragment(R.layout.fragment_statistic) {

    /**
     * requireParentFragment throws unless this fragment is nested inside another fragment.
     */
    private val viewModel: StatisticsViewModel by viewModels({ requireParentFragment() })
    private val binding: FragmentStatisticBinding by binding(StatisticBindingFactory())
    @Inject
    lateinit var homeIconsAdapter: IconsAdapter
    @Inject
    lateinit var awayIconsAdapter: IconsAdapter
    @Inject
    lateinit var matchStatisticsAdapter: MatchStatisticsAdapter
    override val screenName = AppScreen.GAME_STATS.screenName

    /**
     * Computed once in onCreateData and reused by every later load request.
     */
    private var isTeamSport = false


    /**
     * A missing argument gives an empty id, which is still passed to loadStatistics.
     */
    private val matchId: String by lazy { arguments?.getString(EXTRA_MATCH_ID).orEmpty() }

    private val sport: Sport? by lazy { arguments?.getParcelable(EXTRA_SPORT) }

    companion object {
        private const val EXTRA_MATCH_ID = "match_id"
        private const val EXTRA_SPORT = "sport"
        private const val EXTRA_TOURNAMENT_KIND = "tournament_kind_key"

        fun newInstance(matchId: String, tournamentKind: TournamentKind, sport: Sport?): StatisticFragment {
            return StatisticFragment().apply {
                val args = Bundle()
                args.putString(EXTRA_MATCH_ID, matchId)
                args.putParcelable(EXTRA_SPORT, sport)
                args.putString(EXTRA_TOURNAMENT_KIND, tournamentKind.name)

                arguments = args
            }
        }
    }

    override fun onCreateData() {
        // A missing kind falls back to TEAM; a stored name that matches no constant makes valueOf
        // throw.
        val kind = arguments?.getString(EXTRA_TOURNAMENT_KIND)
            ?.let { TournamentKind.valueOf(it) } ?: TournamentKind.TEAM
        // TEAM with hockey gives true. TEAM with basketball, or any other kind, gives false. A
        // null sport also gives false, because its alias is null and compares unequal to both
        // aliases.
        isTeamSport = kind == TournamentKind.TEAM &&
                (sport?.alias == SportAlias.FOOTBALL || sport?.alias == SportAlias.HOCKEY)
        // The view model is scoped to the match screen (the pager's parent), so data loaded earlier
        // survives re-creation of this tab and is not fetched again, and another match has its own.
        if (viewModel.state.value?.data == null) {
            viewModel.loadStatistics(matchId, isTeamSport)
        }
    }

    override fun initViews() {
        bindViewModel(viewModel)
        observeLiveData(viewModel.state) { handleStatisticsResult(it) }
    }

    private fun handleStatisticsResult(result: Resource<CombinedMatchStatistics>) {
        // Non-loading results always reach the flipper. A Loading result reaches it only while
        // isLoading is true, as it is after retryLoad, so a load started without the flag leaves
        // the current screen in place.
        if (viewModel.isLoading || result !is Resource.Loading) binding.stateViewFlipper.setStateFromResult(result)
        when (result) {
            is Resource.Loading, is Resource.Empty -> Unit
            is Resource.PaymentResultTypes -> {
                val data = result.data
                // Clearing the flag makes later Loading states skip the flipper until retryLoad
                // sets the flag again.
                viewModel.setLoading(false)
                showGoalStatistics(data.goalStatistics)
                matchStatisticsAdapter.submitList(data.matchStatistics)
            }
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.recyclerHomeIcons.adapter = homeIconsAdapter
        binding.recyclerAwayIcons.apply {
            // Only the away list is reversed; the home adapter keeps its default order.
            awayIconsAdapter.setReversed(true)
            adapter = awayIconsAdapter
        }
        binding.recyclerMatchStatistics.apply {
            adapter = matchStatisticsAdapter
            applySpacing(R.dimen.statistics_item_margin) { _, _ -> true }
        }
        binding.stateViewFlipper.setRetryMethod { retryLoad() }
    }

    private fun retryLoad() {
        viewModel.setLoading(true)
        viewModel.loadStatistics(matchId, isTeamSport)
    }

    private fun showGoalStatistics(data: GoalStatisticsData?) {
        // All four counts must be non-null. For example, home shots 5 and goals 2 with away shots
        // 3 and goals null hides the group. A null data hides it too, because the chain
        // short-circuits to false.
        val isGoalsRelativeViewVisible = data?.home?.shots != null
                && data.home.goals != null
                && data.away.shots != null
                && data.away.goals != null

        binding.groupGoals.isVisible = isGoalsRelativeViewVisible

        if (data != null) {
            if (isGoalsRelativeViewVisible) {
                binding.homeGoalsView.setContent(goalStatistics = data.home)
                binding.awayGoalsView.setContent(goalStatistics = data.away)
            }

            // The icon lists and logos are filled whenever data exists, even when the goals group
            // is hidden.
            homeIconsAdapter.submitList(data.home.goalIcons.map { IconListItem.IconItem(it) })
            awayIconsAdapter.submitList(data.away.goalIcons.map { IconListItem.IconItem(it) })
            binding.imageViewHomeLogo.loadImage(data.home.teamLogo, placeholder = R.drawable.ic_no_logo)
            binding.imageViewAwayLogo.loadImage(data.away.teamLogo, placeholder = R.drawable.ic_no_logo)
        }
    }

    /**
     * Unlike retryLoad, this leaves the loading flag unchanged, so the Loading state it triggers
     * may not replace what the flipper shows.
     */
    fun reloadStatistics() {
        viewModel.loadStatistics(matchId, isTeamSport)
    }
}
