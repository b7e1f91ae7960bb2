/*
 * Shows a modal bottom sheet with an optional title, description, status icon and button label
 * taken from fragment arguments, and tells the caller it closed through the Fragment Result API.
 * newInstance packs the values into a Bundle whose keys must match those read by the lazy
 * properties below. Both a button tap and a cancel post the same empty result under resultKey, so
 * a listener learns only that the sheet closed, not how.
 */
package com.zentafen.club.presentation.infobottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.zentafen.club.R
import com.zentafen.club.data.model.subscription.InfoBottomSheetStatus
import com.zentafen.club.databinding.FragmentInfoBottomSheetBinding
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.viewmodel.InfoBottomSheetViewModel

class InfoBottomSheetDialogFragment : BaseBottomSheetDialogFragment(R.layout.fragment_info_bottom_sheet) {
    companion object {
        /**
         * Every parameter is optional; a null value is still stored, so the later getString
         * returns null and the matching view is hidden.
         */
        fun newInstance(title: String? = null, message: String? = null, buttonText: String? = null, resultKey: String? = null, screenName: String? = null, status: InfoBottomSheetStatus = InfoBottomSheetStatus.EMPTY): InfoBottomSheetDialogFragment{
            return InfoBottomSheetDialogFragment().apply {
                arguments = bundleOf("title" to title, "description" to message, "buttonText" to buttonText, "resultKey" to resultKey, "statusKey" to status, "analytic_screen_name" to screenName)
            }
        }
    }

    private val binding by viewBinding { fragment: BaseBottomSheetDialogFragment ->
        FragmentInfoBottomSheetBinding.bind(fragment.requireView())
    }

    private val viewModel by viewModels<InfoBottomSheetViewModel>()
    /**
     * Read lazily, after newInstance has set arguments; each key string must match the one used in
     * newInstance.
     */
    private val title by lazy { arguments?.getString("title") }
    private val description by lazy { arguments?.getString("description") }
    private val buttonText by lazy { arguments?.getString("buttonText") }
    private val resultKey by lazy { arguments?.getString("resultKey") }
    /**
     * Missing arguments or a missing status key both fall back to EMPTY, which hides the icon.
     */
    private val status by lazy {
        arguments?.let { BundleCompat.getParcelable(it, "statusKey", InfoBottomSheetStatus::class.java) } ?: InfoBottomSheetStatus.EMPTY
    }
    private val analyticScreenName by lazy { arguments?.getString("analytic_screen_name") }

    override fun setupViews(savedInstanceState: Bundle?) {
        with(binding) {
            if (title == null) {
                textViewTitle.isGone = true
            } else {
                textViewTitle.text = title
            }

            if (description == null) {
                textViewDescription.isGone = true
            } else {
                textViewDescription.text = description
            }

            when (status) {
                InfoBottomSheetStatus.EMPTY -> {
                    imageViewStatus.isGone = true
                }

                InfoBottomSheetStatus.ERROR -> {
                    imageViewStatus.setImageResource(R.drawable.ic_bottom_sheet_error)
                }

                InfoBottomSheetStatus.SUCCESS -> {
                    imageViewStatus.setImageResource(R.drawable.ic_bottom_sheet_success)
                }
            }

            // A null label keeps the button text set in the layout.
            buttonText?.let { btnInfoBottomSheet.text = it }

            btnInfoBottomSheet.setOnClickListener {
                // The analytics call runs only when a screen name was given, and sends the
                // button's visible label, which is either buttonText or the layout default.
                analyticScreenName?.let {
                    viewModel.listingCardClick(it, btnInfoBottomSheet.text.toString())
                }
                // Without a resultKey, the result goes to "info_bottom_sheet_req". dismiss() does
                // not trigger onCancel, so this path posts the result only once.
                setFragmentResult(resultKey ?: "info_bottom_sheet_req", Bundle())
                dismiss()
            }
        }

    }

    override fun bindViews() {

    }

    override fun onCreateData() {
    }
    /**
     * Back press or outside tap posts the same result as the button, before the dialog is
     * cancelled.
     */
    override fun onCancel(dialog: DialogInterface) {
        setFragmentResult(resultKey ?: "info_bottom_sheet_req", Bundle())
        super.onCancel(dialog)
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).setExpandAtStart(true, disableDrag = true)
    }
}
