/*
 * Builds the view binding for the score-hidden bottom sheet from the fragment's already-inflated
 * root view; requireView throws if this runs before that view exists or after it is destroyed.
 */
package com.zentafen.club.presentation.match.scoreishiddendialog

import com.zentafen.club.databinding.FragmentScoreIsHiddenBottomDialogBinding
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment

internal class ScoreIsHiddenBindingFactory :
    (BaseBottomSheetDialogFragment) -> FragmentScoreIsHiddenBottomDialogBinding {
    override fun invoke(fragment: BaseBottomSheetDialogFragment): FragmentScoreIsHiddenBottomDialogBinding =
        FragmentScoreIsHiddenBottomDialogBinding.bind(fragment.requireView())
}
