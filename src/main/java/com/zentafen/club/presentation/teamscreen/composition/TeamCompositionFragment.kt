/*
 * Shows the players of one team in a list, with a state view for loading, empty and retry. The
 * team id goes into the arguments bundle in newInstance and is read once, lazily. onCreateData and
 * the retry handler both pass that id to the view model's loadPlayers. initViews observes the
 * players LiveData, and each result updates the state view; on success it also fills the adapter's
 * list. Player clicks go back to the view model through selectPlayer.
 */
package com.zentafen.club.presentation.teamscreen.composition

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentTeamCompositionBinding
import com.zentafen.club.presentation.base.BaseFragment
import nskobfuscated.teamcomposition.PlayersAdapter
import nskobfuscated.teamcomposition.TeamCompositionViewModel
import com.zentafen.club.data.model.TeamPlayer
import javax.inject.Inject
import nskobfuscated.extensions.applyDefaultSettings
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.state.Resource

class TeamCompositionFragment :
    BaseFragment(R.layout.fragment_team_composition) {

    override val screenName: String = AppScreen.TEAM_PLAYERS.screenName

    /**
     * Lazy so arguments are read on first use, not at construction. With no arguments bundle the
     * value is null; a bundle without the key gives 0 from getInt.
     */
    private val teamId: Int? by lazy { readTeamIdArgument() }
    private val viewModel by viewModels<TeamCompositionViewModel>()

    private val binding by viewBinding { fragment -> FragmentTeamCompositionBinding.bind(fragment.requireView()) }
    @Inject
    lateinit var playersAdapter: PlayersAdapter

    override fun onCreateData() {
        viewModel.loadPlayers(teamId)
    }

    override fun initViews() {
        bindViewModel(viewModel)
        observeLiveData(viewModel.players, ::onTeamResult)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            stateView.setRetryMethod(::onRetry)
            playersList.run {
                adapter = playersAdapter
                applyDefaultSettings()
            }
        }
        playersAdapter.setOnPlayerClick(::onPlayerSelected)
    }

    override fun onDestroyView() {
        // The injected adapter lives as long as the fragment, not its view, so it is detached here
        // to drop its link to the view being destroyed.
        binding.playersList.adapter = null
        super.onDestroyView()
    }

    private fun readTeamIdArgument(): Int? = arguments?.getInt("team.id.key")

    private fun onTeamResult(resource: Resource<List<TeamPlayer>>) {
        binding.stateView.setStateFromResult(resource)
        // Loading and Empty change nothing in the list, since the state view set just above
        // already reflects them; only Success replaces the adapter's contents.
        when (resource) {
            is Resource.Loading -> Unit
            is Resource.Empty -> Unit
            is Resource.Success -> playersAdapter.submitList(resource.data)
        }
    }

    private fun onRetry() {
        viewModel.loadPlayers(teamId)
    }

    private fun onPlayerSelected(id: String) {
        viewModel.selectPlayer(id)
    }

    companion object {
        /**
         * The key literal here must match the one in readTeamIdArgument; changing only one makes
         * the id read back as null or 0.
         */
        fun newInstance(teamId: Int): TeamCompositionFragment = TeamCompositionFragment().apply {
            arguments = bundleOf("team.id.key" to teamId)
        }
    }
}
