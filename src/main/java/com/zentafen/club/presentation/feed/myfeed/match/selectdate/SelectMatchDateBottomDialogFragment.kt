/*
 * Shows a bottom sheet listing the dates passed in through navigation arguments, with the passed
 * selected date handed to the adapter. When the user taps a date, the date is sent back as a
 * fragment result under DatesWrapper.REQUEST_KEY. The result also carries the position that came
 * in with the arguments, unchanged. The view model is told only after the result is set.
 */
package com.zentafen.club.presentation.feed.myfeed.match.selectdate

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.zentafen.club.R
import com.zentafen.club.databinding.FragmentSelectMatchDateBottomDialogBinding
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import java.time.LocalDate
import javax.inject.Inject
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.matchdate.SelectMatchDateAdapter
import nskobfuscated.matchdate.SelectMatchDateFragmentArgs
import nskobfuscated.matchdate.SelectMatchDateViewModel

class SelectMatchDateBottomDialogFragment :
    BaseBottomSheetDialogFragment(R.layout.fragment_select_match_date_bottom_dialog) {

    /**
     * Bound through the factory below, which needs the fragment's view to exist.
     */
    private val binding by viewBinding(SelectMatchDateBindingFactory())

    private val viewModel by viewModels<SelectMatchDateViewModel> { viewModelFactory }

    private val navArgs by navArgs<SelectMatchDateFragmentArgs>()

    override fun initPlugins() {}

    override fun onCreateData() = Unit

    override fun bindViews() {
        bindViewModel(viewModel)
    }

    @Inject
    lateinit var adapter: SelectMatchDateAdapter

    override fun setupViews(savedInstanceState: Bundle?) = with(binding) {
        // The callback and selected date are set on the adapter before its list is submitted.
        recyclerView.adapter = adapter.apply {
            onDateSelected = { publishSelectedDate(it) }
            selectedDate = navArgs.datesWrapper.selectedDate
        }
        adapter.submitList(navArgs.datesWrapper.dates)
    }

    /**
     * The caller listens on REQUEST_KEY and reads the date and position by the EXTRA keys; the
     * position is passed through, never changed here.
     */
    private fun publishSelectedDate(date: LocalDate) {
        setFragmentResult(
            requestKey = DatesWrapper.REQUEST_KEY,
            result = bundleOf(
                DatesWrapper.EXTRA_DATE to date,
                DatesWrapper.EXTRA_POSITION to navArgs.datesWrapper.position
            )
        )
        // Runs after setFragmentResult, so the result is already published when the view model
        // reacts.
        viewModel.onDateSelected()
    }

    /**
     * requireView throws if called before the view exists, so binding is used only from view setup
     * onward.
     */
    private class SelectMatchDateBindingFactory :
        (BaseBottomSheetDialogFragment) -> FragmentSelectMatchDateBottomDialogBinding {
        override fun invoke(
            fragment: BaseBottomSheetDialogFragment
        ): FragmentSelectMatchDateBottomDialogBinding =
            FragmentSelectMatchDateBottomDialogBinding.bind(fragment.requireView())
    }

    companion object
}
