/*
 * Shows the tours from the navigation arguments as a list in a bottom sheet, marks the one
 * matching the passed selected id, and hands the tapped tour back to the caller. The tapped item
 * is sent as a fragment result, and then the view model is asked to close the sheet, so a listener
 * must be registered for REQUEST_KEY to receive it.
 */
package com.zentafen.club.presentation.tournament.selectdiscipline

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.zentafen.club.R
import com.zentafen.club.data.model.TournamentTourItem
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import javax.inject.Inject
import nskobfuscated.databinding.FragmentSelectDisciplineBottomDialogBinding
import nskobfuscated.viewbinding.dialogViewBinding
import nskobfuscated.selectdiscipline.SelectDisciplineAdapter
import nskobfuscated.selectdiscipline.SelectDisciplineBottomDialogFragmentArgs
import nskobfuscated.selectdiscipline.SelectDisciplineViewModel

class SelectDisciplineBottomDialogFragment :
    BaseBottomSheetDialogFragment(R.layout.fragment_select_discipline_bottom_dialog) {
    /**
     * A listener registered for REQUEST_KEY reads the chosen TournamentTourItem from the result
     * bundle under RESULT_KEY.
     */
    companion object {
        const val REQUEST_KEY = "select_discipline_request_key"
        const val RESULT_KEY = "selected_discipline"
    }

    private val binding by dialogViewBinding { fragment: BaseBottomSheetDialogFragment ->
        FragmentSelectDisciplineBottomDialogBinding.bind(fragment.requireView())
    }

    private val viewModel: SelectDisciplineViewModel by viewModels()

    private val args: SelectDisciplineBottomDialogFragmentArgs by navArgs()

    @Inject
    lateinit var adapter: SelectDisciplineAdapter

    override fun onCreateData() {}

    override fun bindViews() {
        bindViewModel(viewModel)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter.apply {
            setOnItemClickListener { onDisciplineSelected(it) }
            setSelectedId(args.selectedTournamentId)
        }
        // The tours argument is converted with toList before it is submitted to the adapter.
        adapter.submitList(args.tours.toList())
    }

    private fun onDisciplineSelected(discipline: TournamentTourItem) {
        // The result is stored before close is requested, so it is already queued for the listener
        // when the sheet goes away.
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to discipline))
        viewModel.close()
    }
}
