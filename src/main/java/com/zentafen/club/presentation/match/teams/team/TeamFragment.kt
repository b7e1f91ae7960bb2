/*
 * Shows one team's players in a list and, for football matches with a formation, draws them as
 * lineup columns with a separate goalkeeper slot. The players, the football flag and the home or
 * away side come from the arguments written by newInstance. initFromArguments sets up the adapter,
 * fills the list and builds the lineup once. submitPlayers, which TeamsFragment calls on reload,
 * updates only the list. A player click goes from the adapter to notifyPlayerClick, then to the
 * parent TeamsFragment.
 */
package com.zentafen.club.presentation.match.teams.team

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.createViewModelLazy
import com.zentafen.club.R
import com.zentafen.club.data.model.MatchPlayer
import com.zentafen.club.data.model.MatchPlayerListItem
import com.zentafen.club.databinding.FragmentTeamBinding
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.match.teams.TeamsFragment
import com.zentafen.club.presentation.views.FootballPlayerPlacementView
import javax.inject.Inject
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.extensions.orDefault
import nskobfuscated.extensions.applyDefaultSettings
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer
import nskobfuscated.listeners.PlayerSelectListener
import nskobfuscated.players.PlayersAdapter
import nskobfuscated.team.TeamViewModel

class TeamFragment : BaseFragment(R.layout.fragment_team) {

    private val bindingDelegate = viewBinding { fragment -> FragmentTeamBinding.bind(fragment.requireView()) }
    private val binding by bindingDelegate

    private val viewModel by createViewModelLazy(
        TeamViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this)
    )

    private val playersInfo by lazy { arguments.readPlayersInfo() }
    private val isMatchFootball by lazy { arguments.readIsMatchFootball() }
    private val isTeamHome by lazy { arguments.readIsTeamHome() }
    /**
     * Read only by the isAnalyticsEnabled getter in this class.
     */
    private var isReady = false
    private var parentListener: PlayerSelectListener? = null

    @Inject
    lateinit var playersAdapter: PlayersAdapter

    companion object Factory {
        fun newInstance(
            playersInfo: MatchPlayerListItem,
            isMatchFootball: Boolean,
            isTeamHome: Boolean
        ): TeamFragment = TeamFragment().apply {
            arguments = Bundle().apply {
                putParcelable("players_info", playersInfo)
                putBoolean("is_match_football", isMatchFootball)
                putBoolean("is_team_home", isTeamHome)
            }
        }

        private fun Bundle?.readPlayersInfo() =
            this?.getParcelable<MatchPlayerListItem>("players_info")

        private fun Bundle?.readIsMatchFootball() =
            this?.getBoolean("is_match_football").orDefault()

        private fun Bundle?.readIsTeamHome() = this?.getBoolean("is_team_home").orDefault()
    }

    override val isAnalyticsEnabled: Boolean
        get() = isReady

    override fun initViews() {
        viewModel.run(::bindViewModel)
    }

    /**
     * Left empty because the data comes from the arguments and from submitPlayers, not from a
     * load.
     */
    override fun onCreateData() {}

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.playersRecycler.run {
            playersAdapter.run {
                setMatchFootball(isMatchFootball)
                setOnPlayerClickListener { notifyPlayerClick(it) }
                adapter = this
            }
            applyDefaultSettings()
        }
        playersInfo?.let {
            playersAdapter.submitList(it.players)
            // Runs once per view creation, so each new view gets its own lineup columns.
            populateLineups(it)
        }
    }

    override fun onAttach(context: Context) {
        // Only a TeamsFragment parent is accepted; under any other parent, clicks are dropped.
        super.onAttach(context)
        (parentFragment as? TeamsFragment)?.let { fragment ->
            parentListener = fragment
        }
    }

    override fun onDestroyView() {
        binding.playersRecycler.adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        parentListener = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        binding.root.requestLayout()
    }

    /**
     * The lineup drawn from the arguments stays as it was; only the list gets the new players.
     */
    fun submitPlayers(playersInfo: MatchPlayerListItem) {
        playersAdapter.submitList(playersInfo.players)
    }

    private fun notifyPlayerClick(playerId: String) {
        parentListener?.onPlayerClick(playerId)
    }

    /**
     * Runs once, just before the next draw, when the view already has layout params from its
     * parent. The cast requires that parent to be a LinearLayoutCompat. Columns get a width of 0
     * and a weight of 1, so they share the row's width equally; player views get a weight only, so
     * they share their column's height.
     */
    private fun applyColumnWeights(layout: LinearLayoutCompat, isColumnLayout: Boolean) {
        layout.doOnPreDraw {
            (it.layoutParams as LinearLayoutCompat.LayoutParams).apply {
                weight = 1f
                if (isColumnLayout) {
                    width = 0
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                it.layoutParams = this
            }
        }
    }

    private fun populateLineups(playersInfo: MatchPlayerListItem) {
        // Non-football matches and a missing or empty formation hide the whole placement block.
        if (!isMatchFootball || playersInfo.formation.isNullOrEmpty()) {
            binding.placement.root.visibility = View.GONE
            return
        }

        // One column per dash-separated part of the formation
        val formationLines = playersInfo.formation.split('-')
        val lines = MutableList(formationLines.size) { mutableListOf<MatchPlayer>() }
        playersInfo.players.forEach { player ->
            val lineupInfo = player.lineup ?: return@forEach
            val line = lineupInfo.line
            val position = lineupInfo.position
            if (line == null || position == null) return@forEach
            val lineIndex = line - 1
            // Line 0 goes to the separate goalkeeper slot
            if (line == 0) {
                placePlayer(player)
            } else {
                if (lineIndex < lines.size) {
                    lines[lineIndex].add(player)
                }
            }
        }

        // The away side's columns are reversed, so its last line is drawn first and the two teams
        // face each other.
        if (!isTeamHome) lines.reverse()
        lines.forEach { linePlayers ->
            if (linePlayers.size > 1) {
                // Sorts by position ascending, with nulls first as compareValues orders them. For
                // the home side the order is then reversed, so positions 1, 2, 3 are drawn as 3,
                // 2, 1.
                linePlayers.sortWith { a, b ->
                    compareValues(a.lineup?.position, b.lineup?.position)
                }
            }
            if (isTeamHome) linePlayers.reverse()

            LinearLayoutCompat(requireContext()).apply {
                orientation = LinearLayoutCompat.VERTICAL
                applyColumnWeights(this, true)
                linePlayers.forEach { player ->
                    val placementView = FootballPlayerPlacementView(requireContext()).apply {
                        bindPlayer(player)
                        applyColumnWeights(this, false)
                    }
                    addView(placementView)
                }
                // Columns are appended in list order, so the reversal above decides which line
                // sits on the left.
                binding.placement.lineupContainer.addView(this)
            }
        }
    }

    private fun placePlayer(player: MatchPlayer) {
        binding.run {
            placement.footballPlayerPlacementGoalkeeperHome.visibility = if (isTeamHome) View.VISIBLE else View.GONE
            placement.footballPlayerPlacementGoalkeeperAway.visibility = if (isTeamHome) View.GONE else View.VISIBLE

            when {
                isTeamHome -> placement.footballPlayerPlacementGoalkeeperHome
                else -> placement.footballPlayerPlacementGoalkeeperAway
            }.bindPlayer(player)
        }
    }
}
