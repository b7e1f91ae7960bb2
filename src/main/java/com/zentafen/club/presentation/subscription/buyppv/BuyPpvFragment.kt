/*
 * Shows the purchase screen for one pay-per-view item inside a parent payment flow, relying on
 * BasePayFragment for the payment steps. newInstance writes the offer, the ppv item and a
 * description flag into the arguments, and the lazy properties read them back on first use. After
 * the views are set up, the fragment watches the view model's payment-type result. It picks the
 * first payment method returned, or falls back to the offer when none arrives or loading fails.
 * Loading state drives the buy button and blocks the parent's tabs, and outcomes are passed on to
 * parentListener.
 */
package com.zentafen.club.presentation.subscription.buyppv

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import com.zentafen.club.R
import com.zentafen.club.data.model.InitPaymentType
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.subscription.InfoBottomSheetStatus
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.databinding.FragmentBuyPpvBinding
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.base.basepay.BasePayFragment
import nskobfuscated.payment.PaymentViewModel
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer

class BuyPpvFragment : BasePayFragment(R.layout.fragment_buy_ppv) {

    companion object {
        /**
         * The bundle keys must match the ones read by the lazy properties below. A null offer or
         * ppv makes the matching getter return null.
         */
        fun newInstance(offer: Offer?, ppv: ListPpv?, needDescription: Boolean): BuyPpvFragment {
            val fragment = BuyPpvFragment()
            fragment.arguments = bundleOf(
                "arg_offer" to offer,
                "arg_ppv" to ppv,
                "arg_need_description" to needDescription
            )
            return fragment
        }
    }

    private val binding by viewBinding { fragment: BaseFragment ->
        FragmentBuyPpvBinding.bind(fragment.requireView())
    }

    private val offer by lazy {
        arguments?.let { BundleCompat.getParcelable(it, "arg_offer", Offer::class.java) }
    }

    override val ppv: ListPpv? by lazy {
        arguments?.let { BundleCompat.getParcelable(it, "arg_ppv", ListPpv::class.java) }
    }

    private val needDescription by lazy {
        // With no arguments this is false, so the description stays hidden.
        arguments?.getBoolean("arg_need_description") ?: false
    }

    override val screenName: String = AppScreen.BROADCAST_BOT_SH.screenName

    override val viewModel: PaymentViewModel by createViewModelLazy(
        PaymentViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this)
    )

    override val getSelectedOffer: Offer? get() = offer

    val ppvId: ListPpv? get() = ppv

    override fun getInitPaymentType(offer: Offer): InitPaymentType {
        // The title is the offer's short name unless that is blank, in which case the generic
        // purchase title string is used. The subtitle is the ppv title and may be null.
        return InitPaymentType.Ppv(
            title = offer?.shortName?.takeIf { it.isNotBlank() } ?: getString(R.string.buy_ppv_title),
            subtitle = ppvId?.title
        )
    }

    override fun onInfoSuccess() {
        parentListener?.onPaymentCompleted()
    }

    override fun onInfoFailure() {
        // A failed info step is reported as pending and passes the created payment id, so the
        // parent can follow that payment.
        parentListener?.onPaymentPending(viewModel.createdPaymentId)
    }

    override fun initViews2() {
        val viewModel = this@BuyPpvFragment.viewModel
        super.initViews2()
        bindViewModel(viewModel)
        observeLiveData(viewModel.paymentTypesResult()) { state ->
            binding.buttonBuy.bindResult(state)
            parentListener?.setTabsBlocked(state.isLoading)
            // Use the first available payment type, otherwise fall back to the offer itself
            if (state !is Resource.Loading && state !is Resource.Error) {
                state as Resource.Success
                // Only the first entry of payments is used. A null or empty list goes to the offer
                // fallback in the else branch.
                val preferredPaymentType = state
                    .data
                    .payments
                    ?.firstOrNull()

                if (preferredPaymentType != null) {
                    // Stores the chosen key and type before notifying the view model, so later
                    // payment steps use this method.
                    paymentKey = preferredPaymentType.id
                    paymentType = preferredPaymentType.type
                    viewModel.onPaymentTypeSelected(preferredPaymentType, AppScreen.PAYMENT_TYPE_PPV.screenName)
                } else {
                    viewModel.onPaymentTypesUnavailable(AppScreen.PAYMENT_TYPE_PPV.screenName)
                    getSelectedOffer?.let(::applyOffer)
                }
            }
            // An Error result skips the block above and lands here. Both an error and an empty
            // payment list therefore end in onPaymentTypesUnavailable followed by applyOffer.
            if (state !is Resource.Loading) {
                if (state is Resource.Error) {
                    state.error
                    viewModel.onPaymentTypesUnavailable(AppScreen.PAYMENT_TYPE_PPV.screenName)
                    getSelectedOffer?.let(::applyOffer)
                }
            }
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        super.initFromArguments(savedInstanceState)
        binding.apply {
            // The offer amount is formatted into the button label. Without an offer, null is
            // passed as the format argument.
            buttonBuy.text = getString(R.string.buy_ppv_button, getSelectedOffer?.amount)
            buttonBuy.setOnClickListener {
                // The click is tracked only when an amount is known, but buy() runs either way.
                getSelectedOffer?.amount?.also { amount ->
                    viewModel.trackBuyClick(screenName, amount)
                }
                viewModel.buy()
            }
            textViewDescription.text = ppvId?.title
            textViewDescription.isVisible = needDescription
        }
    }

    override fun showError(error: String) {
        // Sends an error Resource through handleResult, so the button and the tab lock show an
        // error state, and then lets the parent display the message.
        handleResult(Resource.error<Unit>(error))
        parentListener?.showPaymentError(error)
    }

    override fun handleResult(result: Resource<*>) {
        parentListener?.setTabsBlocked(result.isLoading)
        binding.buttonBuy.bindResult(result)
    }

    /**
     * Both parameters are ignored. The message uses this fragment's ppv title, or an empty string
     * when there is no ppv.
     */
    override fun showPaymentSuccess(offerShortName: String?, ppvTitle: String?) {
        showInfoPayment(
            title = getString(R.string.buy_ppv_success_payment_dialog_title),
            message = getString(R.string.buy_ppv_done_message, ppvId?.title ?: ""),
            status = InfoBottomSheetStatus.SUCCESS
        )
    }

    override fun showPaymentProcessing() {
        showInfoPayment(
            title = getString(R.string.subscription_pending_payment_dialog_title),
            message = getString(R.string.buy_ppv_pending_payment_dialog_message),
            resultKey = "info_dialog_failure_result"
        )
    }

    override fun onResume() {
        // The screen-open event is sent before super.onResume, with the ppv id, which is null when
        // no ppv was passed.
        viewModel.trackScreenOpened(screenName, ppvId?.id)
        super.onResume()
    }

    override fun setLoading(isLoading: Boolean) {
        binding.buttonBuy.setLoading(isLoading)
    }

    /**
     * Nothing is loaded here; data comes from the arguments and the payment view model.
     */
    override fun onCreateData() {
    }
}
