/*
 * Builds the selection bottom-sheet binding from the fragment's already-inflated root view, and is
 * handed as a function to the dialog's viewBinding delegate.
 */
package com.zentafen.club.presentation.selection

import com.zentafen.club.databinding.FragmentSelectMatchDateBottomDialogBinding
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment

class SelectionBindingFactory :
    (BaseBottomSheetDialogFragment) -> FragmentSelectMatchDateBottomDialogBinding {

    override fun invoke(fragment: BaseBottomSheetDialogFragment): FragmentSelectMatchDateBottomDialogBinding {
        // requireView throws if no view exists yet, so this can only run after inflation.
        return FragmentSelectMatchDateBottomDialogBinding.bind(fragment.requireView())
    }
}
