/*
 * Shows a bottom sheet with an optional icon, title, description and up to two buttons, all read
 * from argument keys that newInstance writes. setupViews reads each argument through a lazy
 * property and reveals only the views whose value is present. Confirm, dismiss and cancel each
 * post a fragment result under the caller's request key, or the fallback key. That result carries
 * the caller's bundle plus a boolean under RESULT_KEY: true for confirm, false otherwise. Button
 * clicks also report to the activity-scoped view model when a screen name was passed, then close
 * the sheet.
 */
package com.zentafen.club.presentation.confirmbottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.zentafen.club.R
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import nskobfuscated.confirmbottomsheet.ConfirmBottomSheetDialogFragmentArgs
import nskobfuscated.confirmbottomsheet.ConfirmBottomSheetViewModel
import nskobfuscated.databinding.FragmentConfirmBottomSheetBinding
import nskobfuscated.viewbinding.viewBinding

class ConfirmBottomSheetDialogFragment : BaseBottomSheetDialogFragment(R.layout.fragment_confirm_bottom_sheet) {

    private val viewModel: ConfirmBottomSheetViewModel by activityViewModels()
    private val navArgs: ConfirmBottomSheetDialogFragmentArgs by navArgs()
    /**
     * The binding is created from the fragment's view, so it is usable only from setupViews
     * onward, not before the view is inflated.
     */
    private val binding: FragmentConfirmBottomSheetBinding by viewBinding(ConfirmBottomSheetBindingFactory())

    /**
     * Runs on back press or outside touch; dismiss() from the buttons does not trigger onCancel,
     * so a button close never posts a second result.
     */
    override fun onCancel(dialog: DialogInterface) {
        val result = bundleArg ?: Bundle()
        result.putBoolean(RESULT_KEY, false)
        setFragmentResult(requestKeyArg ?: RESULT_REQ, result)

        super.onCancel(dialog)
    }

    override fun onCreateData() = Unit
    override fun bindViews() = Unit

    /**
     * Each draw step only sets views to VISIBLE, so a missing argument leaves its view with
     * whatever visibility the layout gives it. For example, iconRes -1 becomes null and the icon
     * is left untouched.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        // -1 means no icon was passed
        binding.drawIcon(iconResArg.takeIf { it != -1 })
        binding.drawTitle(titleArg)
        binding.drawDescription(descriptionArg)
        binding.drawConfirmAction(confirmTextArg)
        binding.drawDismissAction(dismissTextArg)
    }

    private fun FragmentConfirmBottomSheetBinding.drawIcon(iconRes: Int?) = iconRes?.let { res ->
        iconImageView.visibility = View.VISIBLE
        iconImageView.setImageResource(res)
    }

    private fun FragmentConfirmBottomSheetBinding.drawTitle(title: String?) = title?.let { t ->
        titleTextView.visibility = View.VISIBLE
        titleTextView.text = t
    }

    private fun FragmentConfirmBottomSheetBinding.drawDescription(description: String?) = description?.let { desc ->
        descriptionTextView.visibility = View.VISIBLE
        descriptionTextView.text = desc
    }

    private fun FragmentConfirmBottomSheetBinding.drawConfirmAction(
        text: String?,
    ) = text?.let { actionName ->
        confirmButton.visibility = View.VISIBLE
        confirmButton.text = text
        // The button text doubles as the action name sent to analytics.
        confirmButton.setOnClickListener { v -> onConfirmClicked(actionName, v) }
    }

    private fun FragmentConfirmBottomSheetBinding.drawDismissAction(
        text: String?,
    ) = text?.let { actionName ->
        dismissButton.visibility = View.VISIBLE
        dismissButton.text = text
        dismissButton.setOnClickListener { v -> onDismissClicked(actionName, v) }
    }

    private fun onConfirmClicked(actionName: String, v: View) {
        // Tracking is skipped entirely when no screen name was passed, which is the newInstance
        // default.
        analyticScreenNameArg?.let { screenName ->
            viewModel.trackButtonClick(screenName, actionName)
        }

        // When the caller supplied a bundle, its own keys come back to the listener alongside the
        // boolean; otherwise the result holds only that flag.
        val result = bundleArg ?: Bundle()
        result.putBoolean(RESULT_KEY, true)
        setFragmentResult(requestKeyArg ?: RESULT_REQ, result)
        dismiss()
    }

    private fun onDismissClicked(actionName: String, v: View) {
        analyticScreenNameArg?.let { screenName ->
            viewModel.trackButtonClick(screenName, actionName)
        }

        val result = bundleArg ?: Bundle()
        result.putBoolean(RESULT_KEY, false)
        setFragmentResult(requestKeyArg ?: RESULT_REQ, result)
        dismiss()
    }

    companion object {
        /**
         * iconRes defaults to -1, which setupViews treats as no icon, and a null req makes results
         * go out under RESULT_REQ.
         */
        fun newInstance(
            bundle: Bundle?,
            title: String?,
            description: String?,
            confirmText: String?,
            dismissText: String?,
            req: String?,
            iconRes: Int = -1,
            analyticScreenName: String? = null,
        ) = ConfirmBottomSheetDialogFragment().apply {
            arguments = bundleOf(
                "bundle" to bundle,
                "title" to title,
                "description" to description,
                "confirmText" to confirmText,
                "dismissText" to dismissText,
                "req" to req,
                "iconRes" to iconRes,
                "analyticScreenName" to analyticScreenName,
            )
        }

        private const val RESULT_REQ = "result_req"
        private const val RESULT_KEY = "result_key"
    }

    private val bundleArg by lazy {
        arguments?.getBundle("bundle")
    }
    private val titleArg by lazy {
        arguments?.getString("title")
    }
    private val descriptionArg by lazy {
        arguments?.getString("description")
    }
    private val confirmTextArg by lazy {
        arguments?.getString("confirmText")
    }
    private val dismissTextArg by lazy {
        arguments?.getString("dismissText")
    }
    private val requestKeyArg by lazy {
        arguments?.getString("req")
    }
    /**
     * getInt already yields 0 for a missing key, so -1 comes out only when there are no arguments
     * at all.
     */
    private val iconResArg by lazy {
        arguments?.getInt("iconRes") ?: -1
    }
    private val analyticScreenNameArg by lazy {
        arguments?.getString("analyticScreenName")
    }
}
