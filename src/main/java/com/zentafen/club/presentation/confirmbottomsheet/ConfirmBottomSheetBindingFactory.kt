/*
 * Binds the confirm bottom sheet layout to the fragment's already created root view, so it can
 * only be called after that view exists.
 */
package com.zentafen.club.presentation.confirmbottomsheet

import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import nskobfuscated.databinding.FragmentConfirmBottomSheetBinding

class ConfirmBottomSheetBindingFactory : (BaseBottomSheetDialogFragment) -> FragmentConfirmBottomSheetBinding {
    override operator fun invoke(fragment: BaseBottomSheetDialogFragment): FragmentConfirmBottomSheetBinding =
        FragmentConfirmBottomSheetBinding.bind(fragment.requireView())
}
