/*
 * Shows a tournament's medal table as a list. Data is loaded through the view model, using the
 * tournament id from the arguments and the device language. The view model's state goes to the
 * state view, and a loaded result is flattened into title and row items. Those items are submitted
 * to the injected adapter together with the medal places. The state view's retry calls
 * onCreateData again, so a retry repeats the same load.
 */
package com.zentafen.club.presentation.tournament.olympiad.medals

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zentafen.club.R
import com.zentafen.club.data.model.TournamentTableGroupTitle
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.tournament.TournamentFragment
import com.zentafen.club.databinding.FragmentOlympiadMedalsBinding
import javax.inject.Inject
import nskobfuscated.olympiadmedals.OlympiadMedalsViewModel
import nskobfuscated.olympiaddata.OlympiadMedalsData
import nskobfuscated.tournamenttable.MedalsAdapter
import nskobfuscated.state.Resource
import nskobfuscated.extensions.applyDefaultSettings
import java.util.Locale
import nskobfuscated.viewbinding.binding

class OlympiadMedalsFragment : BaseFragment(R.layout.fragment_olympiad_medals) {

    override val screenName: String = AppScreen.TOURNAMENT_MEDALS.screenName

    private val binding: FragmentOlympiadMedalsBinding by binding(BindingInflater)
    private val viewModel: OlympiadMedalsViewModel by viewModels()

    @Inject
    lateinit var adapter: MedalsAdapter

    /**
     * Throws only when no arguments bundle is set; a bundle without the key yields 0, as
     * Bundle.getInt does. Factory.create always sets the key.
     */
    private val tournamentId: Int by lazy { requireNotNull(arguments?.getInt(ARGUMENT_TOURNAMENT_ID)) }

    override fun initViews() {
        bindViewModel(viewModel)
        observeLiveData(viewModel.state, ::handleResult)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.apply {
            recyclerViewMedals.apply {
                applyDefaultSettings()
                // The injected adapter is configured before it is attached, and tabPosition falls
                // back to 0 when the parent is not a TournamentFragment.
                adapter = this@OlympiadMedalsFragment.adapter.also {
                    it.medalsMode = true
                    it.tabPosition = (parentFragment as? TournamentFragment)?.tabPosition ?: 0
                }
            }
            stateView.setRetryMethod(::onCreateData)
        }
    }

    override fun onCreateData() {
        // The language is the lowercase code of the default locale, e.g. "en" for an English
        // locale.
        viewModel.load(tournamentId, Locale.getDefault().language)
    }

    private fun handleResult(result: Resource<OlympiadMedalsData>) {
        binding.stateView.apply { setStateFromResult(result) }

        // Loading and Empty only update the state view above, and the adapter keeps the list it
        // last received.
        when (result) {
            is Resource.Loading, is Resource.Empty -> {}
            is Resource.PaymentResultTypes -> {
                val data = result.data

                // Each group becomes its optional title followed by its rows
                val rows = data.table.flatMap { rows ->
                    buildList {
                        // Example: a group titled A with rows r1 and r2 gives [title A, r1 with
                        // tooltip, r2]. An untitled group gives only its rows, and only the first
                        // row of each group gets the tooltip.
                        addAll(listOfNotNull(rows.groupTitle?.let { TournamentTableGroupTitle(it) }))
                        addAll(
                            rows.rows.mapIndexed { index, tournamentTableRow ->
                                tournamentTableRow.copy(withTooltip = index == 0)
                            },
                        )
                    }
                }

                adapter.setMedalPlaces(data.places)
                adapter.submitList(rows)
            }
        }
    }

    companion object Factory {
        fun create(tournamentId: Int) =
            OlympiadMedalsFragment().apply {
                arguments = bundleOf(ARGUMENT_TOURNAMENT_ID to tournamentId)
            }

        private const val ARGUMENT_TOURNAMENT_ID = "tournament_id"
    }
}
