/*
 * Shows a match's home and away players on two pager pages with one tab per team, and passes
 * player clicks up to a parent fragment. newInstance stores the match id, both teams and the
 * football flag in the arguments, and lazy properties read them back. Players are loaded through
 * TeamsViewModel, and handleResult receives each result from its players LiveData. The first
 * successful result creates the pager adapter and the tab mediator. Later results are pushed into
 * the TeamFragment pages that already exist. Clicks travel from TeamFragment to this fragment,
 * then to parentListener.
 */
package com.zentafen.club.presentation.match.teams

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zentafen.club.R
import com.zentafen.club.data.model.MatchPlayersData
import com.zentafen.club.data.model.TeamInfo
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentTeamsBinding
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.match.teams.team.TeamFragment
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.extensions.orDefault
import nskobfuscated.common.TeamsPagerAdapter
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer
import nskobfuscated.listeners.PlayerSelectListener
import nskobfuscated.state.Resource
import nskobfuscated.tabs.bindTeamTab
import nskobfuscated.teams.TeamsViewModel

class TeamsFragment : BaseFragment(R.layout.fragment_teams), PlayerSelectListener {

    private val bindingDelegate = viewBinding { fragment -> FragmentTeamsBinding.bind(fragment.requireView()) }
    private val binding by bindingDelegate
    private val viewModel by createViewModelLazy(
        TeamsViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this)
    )
    /**
     * Kept in a field so that onDestroyView can detach it before the pager's adapter is cleared.
     */
    private var tabMediator: TabLayoutMediator? = null
    override val screenName: String = AppScreen.GAME_TEAMS.screenName
    private val matchId by lazy { arguments.readMatchId() }
    private val homeTeam by lazy { arguments.readHomeTeam() }
    private val awayTeam by lazy { arguments.readAwayTeam() }
    private val isMatchFootball by lazy { arguments.readIsMatchFootball() }
    private var parentListener: PlayerSelectListener? = null

    companion object Factory {
        fun newInstance(
            matchId: String,
            homeTeam: TeamInfo?,
            awayTeam: TeamInfo?,
            isMatchFootball: Boolean
        ): TeamsFragment = TeamsFragment().apply {
            // These keys must match the ones the read helpers below use, or the lazy properties
            // read null or default values.
            arguments = Bundle().apply {
                putString("match_id", matchId)
                putParcelable("home_team", homeTeam)
                putParcelable("away_team", awayTeam)
                putBoolean("is_match_football", isMatchFootball)
            }
        }

        private fun Bundle?.readMatchId() = this?.getString("match_id").orEmpty()

        private fun Bundle?.readHomeTeam() = this?.getParcelable<TeamInfo>("home_team")

        private fun Bundle?.readAwayTeam() = this?.getParcelable<TeamInfo>("away_team")

        /**
         * A null bundle gives null here, and orDefault turns that into a plain Boolean.
         */
        private fun Bundle?.readIsMatchFootball() =
            this?.getBoolean("is_match_football").orDefault()
    }

    override fun initViews() {
        viewModel.run {
            bindViewModel(this)
            // Passes the view model along so handleResult can read and update its isFirstLoad
            // flag.
            observeLiveData(players) { result -> handleResult(this, result) }
        }
    }

    fun reloadTeams() {
        viewModel.loadPlayers(matchId)
    }

    override fun onCreateData() {
        viewModel.run {
            // Loads only when the view model holds no data yet, so a rebuilt view reuses players
            // already fetched; reloadTeams always loads again.
            if (players.value?.data == null) {
                loadPlayers(matchId)
            }
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.run {
            // Retry goes through onCreateData, so it fetches only while no players are held.
            stateView.setRetryMethod(::onCreateData)
            // Pages change only through the tabs, which TabLayoutMediator links to the pager; with
            // two pages, a limit of 1 keeps both alive.
            pager.isUserInputEnabled = false
            pager.offscreenPageLimit = 1
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (parentFragment as? PlayerSelectListener)?.let { listener ->
            parentListener = listener
        }
    }

    override fun onDestroyView() {
        tabMediator?.detach()
        tabMediator = null
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        parentListener = null
        super.onDetach()
    }

    private fun handleResult(viewModel: TeamsViewModel, result: Resource<MatchPlayersData>) {
        // The state view follows every result until the first success, then only Empty results. A
        // reload therefore refreshes the lists without covering them with a loading state.
        if (viewModel.isFirstLoad || result is Resource.Empty) {
            binding.stateView.setStateFromResult(result)
        }
        when (result) {
            is Resource.Empty,
            is Resource.Loading -> Unit

            is Resource.PaymentResultTypes -> {
                setTeams(result.data)
                // Clearing the flag after the first success stops later Loading results from
                // reaching the state view.
                viewModel.isFirstLoad = false
            }
        }
    }

    private fun setTeams(payload: MatchPlayersData) = with(binding) {
        // An adapter already set means the pages exist. Index 0 of the child fragments gets the
        // home team and every other index gets the away team, so this relies on the manager's
        // fragment order.
        if (pager.adapter != null) {
            val pageFragments = childFragmentManager.fragments
            pageFragments.forEachIndexed { index, fragment ->
                if (index == 0) {
                    (fragment as? TeamFragment)?.submitPlayers(payload.homeTeam)
                } else {
                    (fragment as? TeamFragment)?.submitPlayers(payload.awayTeam)
                }
            }
        } else {
            // Pages are built on demand from the payload captured at this first success; later
            // payloads reach them only through the branch above.
            pager.adapter = TeamsPagerAdapter(
                fragment = this@TeamsFragment,
                size = 2,
                fragmentCreator = { position -> createPage(payload, position) }
            )
            tabMediator = TabLayoutMediator(tabs.tabLayout, pager) { tab, position ->
                configureTab(tab, position)
            }
                .also { mediator -> mediator.attach() }
        }
    }

    private fun FragmentTeamsBinding.createPage(payload: MatchPlayersData, position: Int): Fragment {
        return if (position == 0) {
            TeamFragment.newInstance(payload.homeTeam, isMatchFootball, true)
        } else {
            TeamFragment.newInstance(payload.awayTeam, isMatchFootball, false)
        }
    }

    private fun FragmentTeamsBinding.configureTab(tab: TabLayout.Tab, position: Int) {
        // Tab labels come from the TeamInfo arguments, not from the loaded payload; a null team
        // leaves its tab unbound.
        val team = if (position == 0) homeTeam else awayTeam
        team?.let {
            bindTeamTab(tab, it, tabs::resetTabHeight)
        }
    }

    override fun onPlayerClick(id: String) {
        parentListener?.onPlayerClick(id)
    }
}
