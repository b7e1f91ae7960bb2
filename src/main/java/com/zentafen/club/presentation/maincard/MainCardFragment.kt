/*
 * Shows the user's saved payment method, either a bank card or SBP, and lets them link, replace or
 * delete it, reusing the payment flow inherited from BasePayFragment. On creation it asks the view
 * model for subscription info and payment types. Observers registered in initViews route payment
 * types, subscriptions and deletion results into one shared state view flipper and the card views.
 * Linking goes through applyOffer with an offer built locally, and deletion goes through a
 * confirmation dialog before reaching the view model. Result sheets, retries and successful
 * deletions all reload payment types so the card area is redrawn from fresh data.
 */
package com.zentafen.club.presentation.maincard

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zentafen.club.R
import com.zentafen.club.data.model.InitPaymentType
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.PaymentType
import com.zentafen.club.data.model.PaymentTypes
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.subscription.InfoBottomSheetStatus
import com.zentafen.club.data.model.subscription.KindOffer
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.OfferPeriod
import com.zentafen.club.data.model.subscription.PurchasableState
import com.zentafen.club.data.model.subscription.ResourceOffer
import com.zentafen.club.data.model.subscription.Store
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.databinding.FragmentMainCardBinding
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.base.basepay.BasePayFragment
import nskobfuscated.extensions.addSystemTopPadding
import nskobfuscated.helpers.SnackbarHelper
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding

class MainCardFragment : BasePayFragment(R.layout.fragment_main_card) {
    /**
     * The binding is created through BindingFactory, which binds to the fragment's existing root
     * view.
     */
    private val binding: FragmentMainCardBinding by viewBinding(BindingFactory())

    override val viewModel: MainCardViewModel by viewModels()

    private var offer: Offer? = null
    /**
     * This screen has no pay-per-view list, so the inherited payment flow always receives null
     * here.
     */
    override val ppv: ListPpv? = null

    /**
     * Every payment started from this screen is a card-linking one, so the offer argument is
     * ignored and the title and subtitle come from fixed strings.
     */
    override fun getInitPaymentType(offer: Offer): InitPaymentType {
        val title = getString(R.string.main_card_y_money_title)
        val description = getString(R.string.main_card_y_money_subtitle)
        return InitPaymentType.AddMainCard(title, description)
    }

    override val getSelectedOffer: Offer? get() = offer

    /**
     * A blank message falls back to the generic payment error text. The sheet uses
     * ERROR_BOTTOM_SHEET_REQ, which is the key listened for in initFromArguments, so closing it
     * triggers onErrorResult and a reload.
     */
    override fun showError(error: String) {
        showInfoPayment(
            title = getString(R.string.subscription_error_payment_dialog_title),
            message = if (error.isNullOrBlank()) {
                getString(R.string.subscription_error_payment_dialog_message)
            } else {
                error
            },
            status = InfoBottomSheetStatus.ERROR,
            resultKey = ERROR_BOTTOM_SHEET_REQ
        )
    }

    /**
     * Both loads start together, and onStateResult relies on the payment types result to decide
     * whether a subscriptions success may change the flipper.
     */
    override fun onCreateData() {
        viewModel.getSubscriptionInfo()
        viewModel.loadPaymentTypes()
    }

    /**
     * A closed info sheet reloads payment types whether the payment failed or succeeded (see
     * onInfoSuccess), so the card area is redrawn from the server's current data.
     */
    override fun onInfoFailure() {
        viewModel.loadPaymentTypes()
    }

    override fun handleResult(result: Resource<*>) {
        // Errors go to a dialog while the flipper switches back to its content
        if (result is Resource.Error) {
            binding.stateViewFlipper.setStateFromResult(Resource.success(Unit))
            // A Resource.Error here (smart cast by the check above).
            showError(result.error.message.orEmpty())
        } else {
            binding.stateViewFlipper.setStateFromResult(result)
        }
    }

    override fun initViews() {
        with(viewModel) {
            // super.initViews runs before the observers are added, inside the with block so that
            // viewModel is the receiver for the calls that follow.
            super.initViews()
            bindViewModel(this@with)
            observeLiveData(paymentTypes) { onPaymentTypesResult(it) }
            observeLiveData(subscriptions) { onStateResult(it, this@with) }
            // Deletion results share the flipper with the other two streams; onPaymentResult
            // decides which of them may change it.
            observeLiveData(deleteResult) { onPaymentResult(it, this@with) }
        }
    }

    override fun showPaymentProcessing() {
        // Unlike the error sheet, this key has no listener registered in this class.
        showInfoPayment(
            title = getString(R.string.main_card_pending_payment_dialog_title),
            message = getString(R.string.main_card_pending_payment_dialog_message),
            resultKey = "info_dialog_failure_result"
        )
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            super.initFromArguments(savedInstanceState)
            linearLayoutMainCard.addSystemTopPadding()
            toolbar.setNavigationOnClickListener { onNavigateBack() }
            // This retry handler only reloads payment types, and onStateResult replaces it after a
            // subscriptions error.
            stateViewFlipper.setRetryMethod { onRetryClick() }
            buttonRemoveCard.setOnClickListener { onDeleteCardClick() }
            buttonAdd.setOnClickListener { onAddButtonClick() }
            SnackbarHelper.setResultListener(this@MainCardFragment, ERROR_BOTTOM_SHEET_REQ) { _, _ -> onErrorResult() }
        }
    }

    override fun showPaymentSuccess(offerShortName: String?, ppvTitle: String?) {
        showInfoPayment(
            title = getString(R.string.main_card_success_title),
            message = getString(R.string.main_card_success_description),
            status = InfoBottomSheetStatus.SUCCESS
        )
    }

    override fun onInfoSuccess() {
        viewModel.loadPaymentTypes()
    }

    /**
     * Only true changes the flipper. False leaves it alone, because the next result delivered to
     * an observer sets the final state.
     */
    override fun setLoading(isLoading: Boolean) {
        val stateViewFlipper = binding.stateViewFlipper
        if (isLoading) {
            stateViewFlipper.setStateFromResult(Resource.loading(Unit))
        }
    }

    private fun showChangeCardDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.payment_type_change_card_alert_title)
            .setMessage(R.string.payment_type_change_card_alert_message)
            .setPositiveButton(R.string.next) { dialog, _ ->
                dialog.dismiss()
                // Confirming the dialog starts the same linking flow that is used when no
                // replacement warning is needed.
                startCardLink()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun showDeleteCardDialog() {
        // The warning text depends on whether the view model reports a subscription tied to the
        // current card.
        val messageRes = if (viewModel.hasLinkedSubscription()) {
            R.string.payment_type_delete_card_alert_message_with_subscription
        } else {
            R.string.payment_type_delete_card_alert_message
        }

        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme_RedPositiveButton)
            .setTitle(R.string.payment_type_delete_card_alert_title)
            .setMessage(messageRes)
            .setPositiveButton(R.string.delete) { dialog, _ ->
                dialog.dismiss()
                // The outcome arrives through the deleteResult observer and is handled in
                // onPaymentResult.
                viewModel.deleteFirstPaymentType()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun onNavigateBack() {
        viewModel.navigateBack()
    }

    private fun onRetryClick() {
        viewModel.loadPaymentTypes()
    }

    private fun onDeleteCardClick() {
        showDeleteCardDialog()
    }

    private fun onAddButtonClick() {
        // The check reads the last payment types value held by the LiveData, so it reflects the
        // most recent load. With no result or an empty list, it goes straight to linking.
        val result = viewModel.paymentTypes.value
        val isPaymentTypeExists = result?.data?.payments.orEmpty().isNotEmpty()
        if (isPaymentTypeExists) {
            // A warning is shown only when a method already exists and at least one subscription
            // has a current one. For example, one saved card and one active subscription lead to
            // the dialog, while one saved card and no subscription go straight to linking.
            val hasSubscription = viewModel.getCurrentSubscriptions()?.find {
                it.currentSubscription != null
            } != null
            if (hasSubscription) {
                showChangeCardDialog()
                return
            }
        }
        startCardLink()
    }

    private fun onErrorResult() {
        viewModel.loadPaymentTypes()
    }

    // A card is linked through the regular payment flow with a service offer
    private fun startCardLink() {
        viewModel.trackScreenVisit(AppScreen.PAYMENT_TYPE_PROFILE.screenName)
        // The offer carries ATTACH_CARD_LINK as its id, the YOOKASSA store, a monthly period and
        // the card-link string as its name. applyOffer from the base class then runs the payment
        // using getInitPaymentType.
        applyOffer(
            Offer(
                ATTACH_CARD_LINK,
                Store.YOOKASSA,
                1,
                null,
                null,
                null,
                null,
                OfferPeriod.MONTH,
                PurchasableState.AVAILABLE,
                null,
                null,
                getString(R.string.payment_type_card_link),
                "",
                KindOffer.TRANSLATION,
                ResourceOffer.PRODUCT,
                0
            )
        )
    }

    private fun showPaymentType(paymentInfo: PaymentTypes) {
        // Only the first payment entry is shown. SBP is checked before card info, so an SBP entry
        // wins even if it also carries card info.
        val paymentType = paymentInfo.payments?.firstOrNull()?.type
        if (paymentType == PaymentType.SBP) {
            binding.cardIconBackground.setImageResource(R.drawable.ic_card_gold)
            binding.cardNumber.text = getString(R.string.payment_type_sbp)
            binding.cardNetworkImage.setImageResource(R.drawable.ic_sbp)
            binding.buttonRemoveCard.isVisible = true
            binding.buttonAdd.text = getString(R.string.payment_type_change_card)
            binding.paymentTypeDescription.text = getString(R.string.payment_type_description_sbp)
            binding.paymentTypeTitle.text = getString(R.string.payment_type_title_sbp)
        } else if (paymentInfo.payments?.firstOrNull()?.cardInfo != null) {
            // first() cannot throw here, because the condition above already found a first element
            // with card info.
            val cardInfo = paymentInfo.payments.first()
            binding.cardIconBackground.setImageResource(R.drawable.ic_card_gold)
            binding.cardNumber.text = getString(
                R.string.payment_type_card_number,
                cardInfo.cardInfo?.cardNumber
            )
            cardInfo.cardInfo?.let {
                // The network image is set only when the card's network is known (it has a picture),
                // so an unknown card keeps the previous image.
                if (it.iconRes != 0) {
                    binding.cardNetworkImage.setImageResource(cardInfo.cardInfo.iconRes)
                }
            }

            binding.buttonRemoveCard.isVisible = true
            binding.buttonAdd.text = getString(R.string.payment_type_change_card)
            binding.paymentTypeDescription.text = getString(R.string.payment_type_description_has_card)
            binding.paymentTypeTitle.text = getString(R.string.payment_type_title_card)
        } else {
            // This branch is reached when payments is null, empty, or its first entry is neither
            // SBP nor has card info.
            showEmptyCard()
        }
    }

    private fun showEmptyCard() = with(binding) {
        // When the view model returns no subscription list, the description is not updated and
        // keeps its previous text.
        viewModel.getCurrentSubscriptions()?.let { updateDescription(it) }
        // Resource id 0 clears the network image, which undoes any image left by a card shown
        // earlier.
        cardNetworkImage.setImageResource(0)
        cardIconBackground.setImageResource(R.drawable.ic_card_gray)
        cardNumber.text = getString(R.string.payment_type_empty_card_number)
        buttonRemoveCard.isVisible = false
        buttonAdd.text = getString(R.string.payment_type_add_card)
        paymentTypeTitle.text = getString(R.string.payment_type_title_empty)
    }

    private fun updateDescription(subscriptions: List<SubscriptionInfo>) {
        val result = viewModel.paymentTypes.value
        val paymentInfo = result?.data
        // The description is left unchanged when the first payment has card info, because
        // showPaymentType sets the card text in that case.
        if (paymentInfo?.payments.orEmpty().isNotEmpty() &&
            paymentInfo?.payments?.first()?.cardInfo != null
        ) {
            return
        }

        // A single subscription with a current subscription is enough to pick the has-subscription
        // text.
        val hasSubscription = subscriptions.find { it.currentSubscription != null } != null
        if (hasSubscription) {
            binding.paymentTypeDescription.text =
                getString(R.string.payment_type_description_has_subscription)
        } else {
            binding.paymentTypeDescription.text = getString(R.string.payment_type_description_nothing)
        }
    }

    private fun onStateResult(resource: Resource<*>, viewModel: MainCardViewModel) {
        // Success is forwarded only once payment types have loaded, so a finished subscriptions
        // load does not hide a payment types state still pending or failed.
        if (!resource.isSuccess || viewModel.paymentTypes.value?.isSuccess == true) {
            binding.stateViewFlipper.setStateFromResult(resource)
        }
        when (resource) {
            is Resource.Loading -> Unit
            is Resource.Error -> {
                resource.error
                // After a subscriptions failure the retry button reloads subscriptions and
                // payment types, replacing the handler set in initFromArguments.
                binding.stateViewFlipper.setRetryMethod { retryLoad(viewModel) }
            }
            is Resource.Success -> Unit
        }
    }

    private fun onPaymentResult(resource: Resource<*>, viewModel: MainCardViewModel) {
        // Errors skip the flipper update here and are shown below as a message over the content,
        // so a failed deletion does not replace the whole screen with an error state.
        if (resource !is Resource.Error) {
            binding.stateViewFlipper.setStateFromResult(resource)
        }
        when (resource) {
            is Resource.Loading -> Unit
            is Resource.Error -> {
                resource.error
                binding.stateViewFlipper.setStateFromResult(Resource.success(Unit))
                viewModel.showDeleteErrorMessage()
            }
            is Resource.Success -> {
                resource.value
                // A successful deletion reloads payment types, which redraws the card as empty
                // through onPaymentTypesResult and showEmptyCard.
                viewModel.loadPaymentTypes()
                viewModel.showDeleteSuccessMessage()
            }
        }
    }

    private fun onPaymentTypesResult(resource: Resource<PaymentTypes>) {
        // Every payment types state goes to the flipper, including errors, whose retry reloads
        // payment types through onRetryClick. Only a success redraws the card views.
        binding.stateViewFlipper.setStateFromResult(resource)
        when (resource) {
            is Resource.Loading -> Unit
            is Resource.Error -> Unit
            is Resource.Success -> showPaymentType(resource.value)
        }
    }

    companion object {
        /**
         * This key is shared by showError and the result listener, and the two must match for the
         * reload to happen.
         */
        private const val ERROR_BOTTOM_SHEET_REQ = "error_bottom_sheet_req"
        private const val ATTACH_CARD_LINK = 196

        /**
         * Kept in the companion object with the view model passed in, so the retry lambda does not
         * capture the fragment.
         */
        private fun retryLoad(viewModel: MainCardViewModel) {
            viewModel.getSubscriptionInfo()
            viewModel.loadPaymentTypes()
        }
    }

    private class BindingFactory :
        (BaseFragment) -> FragmentMainCardBinding {
        override fun invoke(fragment: BaseFragment): FragmentMainCardBinding {
            // requireView throws if it is called before the view exists or after it has been
            // destroyed.
            return FragmentMainCardBinding.bind(fragment.requireView())
        }
    }
}
