/*
 * Builds this bottom sheet's view binding from the fragment's existing root view; requireView
 * throws if the view has not been created yet.
 */
package com.zentafen.club.presentation.smarttv.inputselection

import androidx.viewbinding.ViewBinding
import com.zentafen.club.databinding.FragmentInputSelectionBottomDialogBinding
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment

class InputSelectionBindingFactory : (BaseBottomSheetDialogFragment) -> ViewBinding {
    override fun invoke(fragment: BaseBottomSheetDialogFragment): ViewBinding =
        FragmentInputSelectionBottomDialogBinding.bind(fragment.requireView())
}
