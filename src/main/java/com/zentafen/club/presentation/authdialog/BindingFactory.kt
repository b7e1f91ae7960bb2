/*
 * Binds the auth dialog layout onto the fragment's existing view, and requireView() throws if the
 * fragment has no view.
 */
package com.zentafen.club.presentation.authdialog

import com.zentafen.club.databinding.FragmentAuthBottomDialogBinding
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment

internal class BindingFactory : (BaseBottomSheetDialogFragment) -> FragmentAuthBottomDialogBinding {

    override fun invoke(fragment: BaseBottomSheetDialogFragment): FragmentAuthBottomDialogBinding =
        FragmentAuthBottomDialogBinding.bind(fragment.requireView())

}
