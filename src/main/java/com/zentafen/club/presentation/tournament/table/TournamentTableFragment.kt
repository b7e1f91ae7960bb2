/*
 * Shows a tournament table as one flat list. onCreateData loads the table for the tournament id
 * and the screen width. onTableResult turns a successful result into group titles, rows and one
 * final legend item for the adapter. Highlighted ids from the result reach the adapter before the
 * list does, and the adapter takes its primary color from the parent TournamentFragment when there
 * is one. A row click opens a team only when the fragment was created with tournamentIsTeam set to
 * true.
 */
package com.zentafen.club.presentation.tournament.table

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zentafen.club.R
import com.zentafen.club.data.model.LegendSetting
import com.zentafen.club.data.model.TournamentLegend
import com.zentafen.club.data.model.TournamentTableGroupTitle
import com.zentafen.club.data.model.TournamentTableRows
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.base.BaseFragment
import javax.inject.Inject
import com.zentafen.club.presentation.tournament.TournamentFragment
import nskobfuscated.databinding.FragmentTournamentTableBinding
import nskobfuscated.viewbinding.fragmentViewBinding
import nskobfuscated.extensions.applyDefaultSettings
import nskobfuscated.model.TournamentTableContent
import nskobfuscated.state.Resource
import nskobfuscated.table.LegendAdapter
import nskobfuscated.table.TournamentTableAdapter
import nskobfuscated.table.TournamentTableViewModel

class TournamentTableFragment : BaseFragment(R.layout.fragment_tournament_table) {
    companion object {
        fun newInstance(tournamentId: Int, tournamentName: String?, tournamentIsTeam: Boolean) =
            TournamentTableFragment().apply {
                arguments = bundleOf(
                    "tournament_id" to tournamentId,
                    "tournament_name" to tournamentName,
                    "tournament_is_team" to tournamentIsTeam,
                )
            }
    }

    private val viewModel: TournamentTableViewModel by viewModels()
    private val binding by fragmentViewBinding { fragment: BaseFragment ->
        FragmentTournamentTableBinding.bind(fragment.requireView())
    }

    @Inject
    lateinit var tableAdapter: TournamentTableAdapter
    @Inject
    lateinit var legendAdapter: LegendAdapter

    private val tournamentId by lazy { requireNotNull(arguments?.getInt("tournament_id")) }
    private val tournamentName by lazy { arguments?.getString("tournament_name") }
    /**
     * This is null only when there are no arguments; a missing key gives false.
     */
    private val tournamentIsTeam by lazy { arguments?.getBoolean("tournament_is_team") }

    override fun onCreateData() {
        viewModel.loadTable(tournamentId, resources.displayMetrics.widthPixels)
    }

    override val screenName: String
        get() = "${AppScreen.TOURNAMENT.screenName}_${tournamentName}_${AppScreen.TOURNAMENT_CHAMPIONAT_TALE.screenName}"

    override fun initViews() {
        with(viewModel) {
            bindViewModel(this)
            observeLiveData(getTableLiveData(), ::onTableResult)
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            stateView.setRetryMethod(::onCreateData)

            tableAdapter.apply {
                // The color falls back to 0 when the parent fragment is not a TournamentFragment.
                setPrimaryColor((parentFragment as? TournamentFragment)?.getPrimaryColor() ?: 0)
                setOnItemClickListener(::onRowClicked)
            }

            recyclerViewTable.run {
                adapter = tableAdapter

                setHasFixedSize(true)

                applyDefaultSettings()
            }
        }
    }

    override fun onDestroyView() {
        binding.recyclerViewTable.adapter = null
        super.onDestroyView()
    }

    /**
     * Gathers legend settings from every element in order, skipping any whose legendSettings is
     * null. It then keeps only the first setting for each color and title pair, because
     * HashSet.add returns false for a pair it has already seen. For example, (c1, A), (c2, B),
     * (c1, A) gives the first two, and an empty input gives an empty list.
     */
    private fun collectLegendSettings(rows: List<TournamentTableRows>): List<LegendSetting> {
        val legendSettings = mutableListOf<LegendSetting>()
        rows.forEach { row ->
            row.legendSettings?.let { legendSettings.addAll(it) }
        }

        val seen = hashSetOf<Pair<*, *>>()
        return legendSettings.filter { ls ->
            val key = ls.color to ls.title
            seen.add(key)
        }
    }

    private fun onTableResult(result: Resource<TournamentTableContent>) = with(binding) {
        stateView.setStateFromResult(result)
        when (result) {
            is Resource.Loading -> Unit
            is Resource.Empty -> Unit
            is Resource.Success -> {
                val content = result.data
                val tables = content.tables
                val event = content.highlightedIds

                tableAdapter.setHighlightedIds(
                    event
                )

                // Each table adds its title item, if groupTitle is not null, followed by its rows.
                // For two tables, one titled with three rows and one untitled with two rows, the
                // list gets 1 + 3 + 2 = 6 items before the legend.
                val items: MutableList<Any> = tables.fold(mutableListOf()) { acc, table ->
                    val title: Any? = table.groupTitle?.let(::TournamentTableGroupTitle)
                    // only the first row of each group is flagged
                    val rows = table.rows.mapIndexed { index, row ->
                        row.copy(withTooltip = index == 0)
                    }

                    acc.addAll(listOf(title).filterNotNull() + rows)
                    acc
                }

                val allLegendSettings = collectLegendSettings(tables)

                // The legend is always the last item, and it is added even when no settings were
                // collected.
                items += TournamentLegend(allLegendSettings)

                tableAdapter.submitList(items)
            }
        }
    }

    private fun onRowClicked(id: String?) {
        // Comparing with true treats a null flag like false; the id is passed on even when it is
        // null.
        if (tournamentIsTeam == true) {
            viewModel.openTeam(id)
        }
    }
}
