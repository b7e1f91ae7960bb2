/*
 * Shows a bottom sheet that offers a subscription upgrade or a free period, built entirely from
 * the navigation arguments. setupViews picks the message text from the offer state type, enables
 * the upgrade button only while the agreement box is checked, and wires both buttons. Every way
 * out (upgrade, decline or cancel) posts a fragment result under REQUEST_UPGRADE_SCRIPT with a
 * boolean under ARG_UPGRADE_SCRIPT. The parent reads that flag to learn the user's choice. Button
 * presses also pass the pressed button's label to the view model before the sheet dismisses
 * itself.
 */
package com.zentafen.club.presentation.paymentupgrade

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import com.zentafen.club.R
import com.zentafen.club.data.model.subscription.OfferStateType
import com.zentafen.club.databinding.FragmentPaymentUpgradeBottomSheetBinding
import com.zentafen.club.presentation.base.BaseBottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nskobfuscated.extensions.formatDeci
import nskobfuscated.formatting.DateFormatter
import nskobfuscated.paymentupgrade.PaymentUpgradeArgs
import nskobfuscated.paymentupgrade.PaymentUpgradeViewModel
import nskobfuscated.viewbinding.viewBinding

@AndroidEntryPoint
class PaymentUpgradeBottomSheet :  BaseBottomSheetDialogFragment(R.layout.fragment_payment_upgrade_bottom_sheet) {
    /**
     * Hilt fills this before setupViews runs. It is read only in the two free-period branches.
     */
    @Inject
    lateinit var dateFormatter: DateFormatter

    /**
     * Binding is created through BindingFactory, which binds the already-inflated layout rather
     * than inflating a new one.
     */
    private val binding by viewBinding(BindingFactory())

    private val navArgs by navArgs<PaymentUpgradeArgs>()

    /**
     * Scoped to this sheet's own ViewModelStore, so the view model is not shared with the parent
     * fragment and is cleared with the sheet.
     */
    private val viewModel: PaymentUpgradeViewModel by createViewModelLazy(
        PaymentUpgradeViewModel::class,
        storeProducer = { viewModelStore },
        factoryProducer = { defaultViewModelProviderFactory },
    )

    /**
     * Nothing to bind beyond what setupViews does.
     */
    override fun bindViews() {
        // nop
    }

    fun setupObservers() {
        // nop
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Null when subscriptionState is null, which falls to the else branch and leaves the
        // layout's own message text in place.
        val offerStateType = navArgs.purchaseArgs.subscriptionState?.offerStateType
        binding.title.text = getString(R.string.subscription_upgrade_title, navArgs.purchaseArgs.name)
        when (offerStateType) {
            // Both year cases share one resource; arguments are discount price, price, first
            // current name, offered name, and the first current name again.
            OfferStateType.YEAR_PERIOD_UPGRADE,
            OfferStateType.YEAR_PERIOD -> {
                binding.message.text = getString(
                    R.string.subscription_upgrade_message_year,
                    navArgs.purchaseArgs.subscriptionState?.discountPrice?.let { it.formatDeci() },
                    navArgs.purchaseArgs.subscriptionState?.price?.let { it.formatDeci() },
                    navArgs.purchaseArgs.subscriptionState?.currentSubscriptionNameList?.firstOrNull(),
                    navArgs.purchaseArgs.name,
                    navArgs.purchaseArgs.subscriptionState?.currentSubscriptionNameList?.firstOrNull(),
                )
            }
            // Same argument order as the year case, only the string resource differs.
            OfferStateType.MONTH_PERIOD_UPGRADE -> {
                binding.message.text = getString(
                    R.string.subscription_upgrade_message_month,
                    navArgs.purchaseArgs.subscriptionState?.discountPrice?.let {
                        it.formatDeci()
                    },
                    navArgs.purchaseArgs.subscriptionState?.price?.let { it.formatDeci() },
                    navArgs.purchaseArgs.subscriptionState?.currentSubscriptionNameList?.firstOrNull(),
                    navArgs.purchaseArgs.name,
                    navArgs.purchaseArgs.subscriptionState?.currentSubscriptionNameList?.firstOrNull(),

                )
            }

            OfferStateType.YEAR_PERIOD_FREE -> {
                // Formatted only when expiredAt exists; otherwise null is passed to getString.
                val expirationDate = navArgs.purchaseArgs.subscriptionState?.currentSubscription?.expiredAt?.let {
                    dateFormatter.formatDate(
                        it
                    )
                }
                // Free-period messages use the full price, not the discount price. getOrNull(1)
                // yields null when the name list has fewer than two entries, for example a list of
                // one.
                binding.message.text = getString(
                    R.string.subscription_free_message_year,
                    navArgs.purchaseArgs.subscriptionState?.price?.let { it.formatDeci() },
                    expirationDate,
                    navArgs.purchaseArgs.subscriptionState?.currentSubscriptionNameList?.firstOrNull(),
                    navArgs.purchaseArgs.subscriptionState?.currentSubscriptionNameList?.getOrNull(1),
                )
            }
            // Mirrors the year free case with the month resource.
            OfferStateType.MONTH_PERIOD_FREE -> {
                val expirationDate = navArgs.purchaseArgs.subscriptionState?.currentSubscription?.expiredAt?.let {
                    dateFormatter.formatDate(
                        it
                    )
                }
                binding.message.text = getString(
                    R.string.subscription_free_message_month,
                    navArgs.purchaseArgs.subscriptionState?.price?.let { it.formatDeci() },
                    expirationDate,
                    navArgs.purchaseArgs.subscriptionState?.currentSubscriptionNameList?.firstOrNull(),
                    navArgs.purchaseArgs.subscriptionState?.currentSubscriptionNameList?.getOrNull(1),
                )
            }
            else -> {
                // nop
            }
        }
        // The upgrade button is only enabled while the agreement box is checked (Material 1.4's
        // check box has no indeterminate state).
        binding.checkboxAgreement.setOnCheckedChangeListener { _, isChecked ->
            binding.upgradeButton.isEnabled = isChecked
        }
        // The label embeds the discount price, and this exact label text is later forwarded to the
        // view model on click.
        binding.upgradeButton.text = getString(R.string.subscription_upgrade_button_confirm, navArgs.purchaseArgs.subscriptionState?.discountPrice?.let {
            it.formatDeci()
        })
        // The result is set before dismiss, so a parent listening for REQUEST_UPGRADE_SCRIPT
        // receives true.
        binding.upgradeButton.setOnClickListener {
            setFragmentResult(
                REQUEST_UPGRADE_SCRIPT, bundleOf(
                    ARG_UPGRADE_SCRIPT to true,
                )
            ) 
            // Sends the displayed, localized label, so its content follows the current resource
            // text and price.
            viewModel.onButtonClick(binding.upgradeButton.text.toString())
            dismiss()
        }
        // Declining reports false, the same value onCancel reports.
        binding.declineButton.setOnClickListener {
            setFragmentResult(
                REQUEST_UPGRADE_SCRIPT, bundleOf(
                    ARG_UPGRADE_SCRIPT to false,
                )
            ) 
            viewModel.onButtonClick(binding.declineButton.text.toString())
            dismiss()
        }
    }

    /**
     * Runs when the dialog is cancelled, such as by back press or an outside tap. Button clicks
     * call dismiss(), which does not go through onCancel, so a button press does not also post
     * false.
     */
    override fun onCancel(dialog: DialogInterface) {
        setFragmentResult(
            REQUEST_UPGRADE_SCRIPT, bundleOf(
                ARG_UPGRADE_SCRIPT to false,
            )
        )
        super.onCancel(dialog)
    }


    /**
     * setExpandAtStart comes from the base class; it is applied to the dialog the base creates.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet may be collapsed; it is as high as its content.
        return dialog.setExpandAtStart(fullHeight = false)
    }

    /**
     * Binds with requireView(), so it must only be invoked after the view is created, or it
     * throws.
     */
    class BindingFactory : (BaseBottomSheetDialogFragment) -> FragmentPaymentUpgradeBottomSheetBinding {

        override fun invoke(fragment: BaseBottomSheetDialogFragment): FragmentPaymentUpgradeBottomSheetBinding {
            return FragmentPaymentUpgradeBottomSheetBinding.bind(fragment.requireView())
        }
    }

    /**
     * Both keys must match what the parent uses with its fragment result listener.
     */
    companion object {
        const val REQUEST_UPGRADE_SCRIPT = "req_upgrade_script"
        const val ARG_UPGRADE_SCRIPT = "arg_upgrade_script"
    }
}
