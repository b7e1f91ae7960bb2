/*
 * Shows a titled bottom-sheet list built from navigation arguments and marks the preselected
 * index. When a selection arrives, it posts the chosen index as a fragment result and closes
 * itself.
 */
package com.zentafen.club.presentation.selection

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.zentafen.club.R
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import nskobfuscated.viewbinding.viewBinding

class SelectionDialogFragment : BaseBottomSheetDialogFragment(
    R.layout.fragment_select_match_date_bottom_dialog
) {

    private val navArgs: SelectionNavArgs by navArgs()

    private val binding by viewBinding(SelectionBindingFactory())

    override fun onCreateData() {

    }

    override fun bindViews() {
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.apply {
            val args = navArgs.args
            textViewTitle.text = args.title
            // onIndexSelected is given to the adapter as its selection callback, together with the
            // initial selectedIndex.
            val adapter = SelectionAdapter(args.selectedIndex, ::onIndexSelected)
            recyclerView.setAdapter(adapter)
            adapter.submitList(args.items)
        }
    }

    private fun onIndexSelected(index: Int) {
        // A listener receives this only if it registers for the same request key and reads the
        // index under the same bundle key.
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_SELECTED_INDEX to index))
        dismiss()
    }

    companion object {

        private const val REQUEST_KEY: String = "SelectionDialogFragment.REQUEST_KEY"
        private const val KEY_SELECTED_INDEX: String = "SelectionDialogFragment.KEY_SELECTED_INDEX"
    }
}
