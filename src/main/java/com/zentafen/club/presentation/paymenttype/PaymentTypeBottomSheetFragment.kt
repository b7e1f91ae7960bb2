/*
 * Shows a bottom sheet where the user chooses between the current payment method and a new card,
 * and reports the choice to the caller as a fragment result under REQUEST_KEY. The main card shows
 * the SBP title and icon for SBP payments, and otherwise the card number and card icon. The result
 * carries KEY_RESULT as true for the main card and false for a new card. It carries no key at all
 * when the sheet is closed or cancelled. Payment info and the screen postfix come from the
 * arguments, and screenName built from them labels the view model's tracking calls.
 */
package com.zentafen.club.presentation.paymenttype

import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.zentafen.club.R
import com.zentafen.club.data.model.PaymentType
import com.zentafen.club.data.model.PaymentTypeInfo
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.analytics.params.ClickUiType
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import nskobfuscated.databinding.FragmentPaymentTypeBottomSheetBinding
import nskobfuscated.paymenttype.PaymentTypeBottomSheetFragmentArgs
import nskobfuscated.paymenttype.PaymentTypeViewModel
import nskobfuscated.viewbinding.viewBinding

class PaymentTypeBottomSheetFragment : BaseBottomSheetDialogFragment(
        R.layout.fragment_payment_type_bottom_sheet
    ) {

    private val viewModel: PaymentTypeViewModel by viewModels()
    private val binding by viewBinding { fragment: BaseBottomSheetDialogFragment ->
        FragmentPaymentTypeBottomSheetBinding.bind(fragment.requireView())
    }

    private val args by navArgs<PaymentTypeBottomSheetFragmentArgs>()
    /**
     * Read from the arguments bundle by key; it is null when there are no arguments or no value,
     * and then setPaymentInfo is skipped.
     */
    private val paymentInfo: PaymentTypeInfo? by lazy {
        arguments?.let { BundleCompat.getParcelable(it, KEY_PAYMENT_INFO, PaymentTypeInfo::class.java) }
    }
    private val screenPostfix: String? by lazy {
        arguments?.getString(KEY_SCREEN_POSTFIX)
    }
    /**
     * Appends the postfix to the payment method screen name; with a postfix "_cart" the name ends
     * in "_cart".
     */
    private val screenName by lazy {
        "${AppScreen.PAYMENT_METHOD_MW.screenName}$screenPostfix"
    }

    override fun bindViews() {
    }

    override fun onCreateData() {
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        paymentInfo?.let { viewModel.setPaymentInfo(screenName, it) }
        binding.mainCard.apply {
            if ((paymentInfo as? PaymentTypeInfo)?.type == PaymentType.SBP) {
                setTitle(getString(R.string.payment_type_sbp))
                setIcon(R.drawable.ic_sbp)
            } else {
                // The card number comes from the navigation args, while the icon below comes from
                // paymentInfo read by key.
                setTitle(
                    getString(
                        R.string.payment_type_card_number,
                        args.paymentInfo.cardInfo?.cardNumber
                    )
                )
                // A zero icon resource falls back to the placeholder
                setIcon(
                    (paymentInfo as? PaymentTypeInfo)?.cardInfo?.iconRes?.takeIf { it != 0 }
                        ?: R.drawable.ic_card_placeholder
                )
            }
        }
        binding.apply {
            // Closing sends an empty result, the same as cancelling, so the caller finds no
            // KEY_RESULT.
            closeButton.setOnClickListener {
                sendResult()
                dismiss()
            }
            // Of the three choices, only this one is tracked as a click before the result is sent.
            newCard.setOnClickListener {
                viewModel.trackClick(screenName, ClickUiType.METHOD_NEW)
                sendResult(false)
                dismiss()
            }
            // Choosing the main card sends true.
            mainCard.setOnClickListener {
                sendResult(true)
                dismiss()
            }
        }
    }

    /**
     * Back press or tap outside lands here; the empty result is set before the base class handles
     * the cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        sendResult()
        super.onCancel(dialog)
    }

    /**
     * The default null means no choice was made and gives an empty bundle, so the caller must
     * check for KEY_RESULT before reading it.
     */
    private fun sendResult(isMainCard: Boolean? = null) {
        val bundle = isMainCard?.let {
            bundleOf(KEY_RESULT to it)
        } ?: bundleOf()
        // Each listener sets the result before dismiss, so the caller receives it as the sheet
        // goes away.
        setFragmentResult(REQUEST_KEY, bundle)
    }

    companion object {
        const val REQUEST_KEY = "payment.type.bottom.sheet.req"
        const val KEY_RESULT = "payment.type.bottom.sheet.result.arg"
        const val KEY_PAYMENT_INFO = "paymentInfo"
        const val KEY_SCREEN_POSTFIX = "screenPostfix"
    }
}
