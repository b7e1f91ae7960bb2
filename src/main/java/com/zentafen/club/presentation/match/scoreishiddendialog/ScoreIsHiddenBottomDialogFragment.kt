/*
 * A bottom sheet that reports a yes/no choice to whichever listener is registered for REQUEST_KEY.
 * The button posts true, and cancelling the sheet posts false. Both paths then call closeDialog on
 * a view model shared with the host activity. The result is always posted before closeDialog is
 * called.
 */
package com.zentafen.club.presentation.match.scoreishiddendialog

import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import com.zentafen.club.R
import com.zentafen.club.databinding.FragmentScoreIsHiddenBottomDialogBinding
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import nskobfuscated.viewbinding.dialogViewBinding
import nskobfuscated.scoreishidden.ScoreIsHiddenViewModel

internal class ScoreIsHiddenBottomDialogFragment : BaseBottomSheetDialogFragment(R.layout.fragment_score_is_hidden_bottom_dialog) {

    private val binding: FragmentScoreIsHiddenBottomDialogBinding by dialogViewBinding(ScoreIsHiddenBindingFactory())
    /**
     * Scoped to the host activity, so this is the same instance that other fragments of that
     * activity get.
     */
    private val viewModel: ScoreIsHiddenViewModel by activityViewModels()

    companion object {
        const val REQUEST_KEY = "showScoreRequestCode"
        const val SHOW_SCORE_KEY = "showScore"
    }

    override fun bindViews() {
        bindViewModel(viewModel)
    }

    override fun setupViews(savedInstanceState: Bundle?) {

        with(binding) {
            buttonShowScore.setOnClickListener {
                setFragmentResult(REQUEST_KEY, bundleOf(SHOW_SCORE_KEY to true))
                viewModel.closeDialog()
            }
        }
    }

    override fun onCreateData() {

    }

    /**
     * Runs on back press or a tap outside the sheet, but not on dismiss() from code, so only a
     * user cancel reports false here.
     */
    override fun onCancel(dialog: DialogInterface) {
        setFragmentResult(REQUEST_KEY, bundleOf(SHOW_SCORE_KEY to false))

        viewModel.closeDialog()
    }
}
