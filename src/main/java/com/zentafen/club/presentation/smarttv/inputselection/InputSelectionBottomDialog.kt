/*
 * Shows a bottom sheet that offers two ways to enter input and reports the choice as a fragment
 * result. setupViews wires both buttons. Each click publishes a bundle under REQUEST_KEY_RESULT,
 * holding a string under RESULT_INPUT_TYPE, and then asks the view model to close. The view model
 * comes from activityViewModels, so this dialog shares one instance with every other fragment of
 * the host activity.
 */
package com.zentafen.club.presentation.smarttv.inputselection

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import com.zentafen.club.R
import com.zentafen.club.databinding.FragmentInputSelectionBottomDialogBinding
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import nskobfuscated.inputselection.InputSelectionViewModel
import nskobfuscated.viewbinding.binding

class InputSelectionBottomDialog : BaseBottomSheetDialogFragment(R.layout.fragment_input_selection_bottom_dialog) {

    /**
     * The factory binds to the already-inflated layout, so binding is usable only while the
     * dialog's view exists.
     */
    private val bindingDelegate = binding<FragmentInputSelectionBottomDialogBinding>(InputSelectionBindingFactory())

    private val binding: FragmentInputSelectionBottomDialogBinding by bindingDelegate

    private val viewModel by activityViewModels<InputSelectionViewModel>()

    override fun onCreateData() = Unit

    override fun bindViews() {
        bindViewModel(viewModel)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.buttonQr.setOnClickListener(::onQrClicked)
        binding.buttonManual.setOnClickListener(::onManualClicked)
    }

    override fun initPlugins() {
        // NO-OP
    }

    /**
     * Listeners compare the result value as a plain string, so "QR" here and "MANUAL" in
     * onManualClicked must match exactly what the receiving side checks.
     */
    private fun onQrClicked(view: View?) {
        setFragmentResult(
            REQUEST_KEY_RESULT,
            bundleOf(RESULT_INPUT_TYPE to "QR"),
        )
        viewModel.close()
    }

    private fun onManualClicked(view: View?) {
        setFragmentResult(
            REQUEST_KEY_RESULT,
            bundleOf(RESULT_INPUT_TYPE to "MANUAL"),
        )
        viewModel.close()
    }

    /**
     * These keys form the contract with whichever screen listens for the choice: the request key
     * selects the result, and the input-type key reads "QR" or "MANUAL" from its bundle.
     */
    companion object {
        const val REQUEST_KEY_RESULT = "input_selection_request_key"
        const val RESULT_INPUT_TYPE = "input_selection_result_key"
    }
}
