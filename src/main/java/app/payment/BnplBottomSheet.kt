/*
 * Shows an installment payment plan in a bottom sheet and binds it to its view model. While the
 * sheet is at least STARTED, five separate collectors fill in the header, payment count, total,
 * step list and agreement text, and turn navigation events into other bottom sheets. The agreement
 * checkbox enables or disables the apply button, and the apply and decline buttons pass their work
 * to the view model on the IO dispatcher. The view model provider comes from the payment
 * subcomponent when one exists.
 */
package app.payment

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import spay.sdk.view.SPayButton

import ru.evtatia.sdk.kassa.payments.R

/**
 * Нижний шит с планом оплаты покупки [BnplViewModel].
 */
class BnplBottomSheet : BaseBindingSheet<BnplBinding, BnplViewModel>() {

    override fun inflateBinding(): BnplBinding {
        return BnplBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<BnplViewModel> = BnplViewModel::class.java

    /**
     * The provider is replaced only when a payment subcomponent exists; otherwise
     * viewModelProvider keeps whatever value it already had.
     */
    override fun injectDependencies() {
        SPayButton.paymentSubComponent?.let {
            viewModelProvider = it.bnplViewModelProvider.get()
        }
    }

    override fun observeViewModel() {
        lifecycleScope.launch {
            // repeatOnLifecycle starts collecting each time the sheet reaches STARTED and cancels
            // on STOPPED, so no view is updated while the sheet is stopped. Every later block
            // follows the same pattern.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Null plan emissions are skipped, and a missing button or graph part shows an
                // empty string rather than null.
                viewModel.paymentPlan.filterNotNull().collect { bnpl ->
                    binding.spayActvHeader.text = bnpl.buttonBnpl?.header.orEmpty()

                    binding.spayActvPaymentCount.text = bnpl.graphBnpl?.content.orEmpty()
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.sum.filterNotNull().collect {
                    with(binding.spayActvTotal) {
                        // The pattern receives the formatted amount and the currency, and a null
                        // currency becomes an empty string.
                        text = context.getString(
                            R.string.spay_currency_pattern,
                            AmountFormatter.formatAmount(it.sum),
                            it.currency ?: ""
                        )
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.graphSteps.filterNotNull().collect {
                    with(binding.spayRvBnplPaymentCount) {
                        // Each emission builds a new adapter and layout manager, so the list shown
                        // always reflects the latest steps.
                        adapter = InstallmentsAdapter(it)
                        layoutManager = LinearLayoutManager(context)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.offerAgreement.filterNotNull().collect {
                    val builder = SpannableStringBuilder(it.text)

                    // Link i uses the range at linkSpans[i], so linkSpans must have an entry for
                    // every index of urls. The index is also passed to the span.
                    it.urls.forEachIndexed { i, link ->
                        builder.setSpan(
                            BnplLinkSpan(this@BnplBottomSheet, i, link),
                            it.linkSpans[i].start,
                            it.linkSpans[i].end,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }

                    // Without LinkMovementMethod the clickable spans would be drawn but would not
                    // respond to taps.
                    binding.spayActvAgreementConditions.movementMethod = LinkMovementMethod.getInstance()
                    // BufferType.SPANNABLE keeps the spans attached when the text is stored in the
                    // view.
                    binding.spayActvAgreementConditions.setText(builder, TextView.BufferType.SPANNABLE)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.screen.filterNotNull().collect { consumable ->
                    // The navigation event is handled only once
                    consumable.handle { navigationEvent ->
                        when (navigationEvent) {
                            is BnplViewModel.BnplScreen.BnplAgreementScreen -> {
                                // The agreement sheet gets its URI through the "URI" argument, and
                                // the tag names the sheet within the parent fragment manager.
                                BottomSheetUtils.showSingleBottomSheet(
                                    sheet = AgreementSheet().apply {
                                        arguments =
                                            bundleOf("URI" to navigationEvent.uri)
                                    },
                                    fm = parentFragmentManager,
                                    tag = "BNPL_AGREEMENT_BOTTOM_SHEET_FRAGMENT"
                                )
                            }

                            BnplViewModel.BnplScreen.DefaultScreen -> {
                                BottomSheetUtils.showSingleBottomSheet(
                                    sheet = SpayOrderSheetFragment(),
                                    fm = parentFragmentManager,
                                    tag = "OrderBottomSheetFragment"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Listeners are attached here, so the apply button keeps its layout state until the checkbox
     * first changes.
     */
    override fun onViewCreated() {
        setupAgreementListener()
        setupButtonListeners()
    }

    private fun setupAgreementListener() {
        binding.spayChckAgreementConditions.setOnCheckedChangeListener { _, isChecked ->
            onAgreementToggled(isChecked)
        }
    }

    private fun setupButtonListeners() {
        binding.spayCvApplyPaymentInInstallments.setOnClickListener {
            onSubmitClicked()
        }

        binding.spayCvDeclinePaymentInInstallments.setOnClickListener {
            onCancelClicked()
        }
    }

    /**
     * A checked box enables the button with green and white colors, and an unchecked box disables
     * it with the selection background and the disabled text color. Both the enabled state and the
     * colors change together, so the two never disagree.
     */
    private fun onAgreementToggled(isChecked: Boolean) {
        binding.spayCvApplyPaymentInInstallments.isEnabled = isChecked
        if (isChecked) {
            binding.spayCvApplyPaymentInInstallments.setCardBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.spay_main_bank_green_color,
                    null
                )
            )

            binding.spayActvApplyPaymentInInstallments.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.spay_text_color_white,
                    null
                )
            )
        } else {
            binding.spayCvApplyPaymentInInstallments.setCardBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.spay_card_selection_background,
                    null
                )
            )

            binding.spayActvApplyPaymentInInstallments.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.spay_bnpl_disabled_button_text_color,
                    null
                )
            )
        }
    }

    /**
     * The call runs in the view model's scope on the IO dispatcher, so it is tied to the view
     * model's lifetime rather than to this sheet's lifecycle.
     */
    private fun onSubmitClicked() {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.applyBnplTokenizeAction()
        }
    }

    /**
     * Decline follows the same path as submit and runs submitDeclineBnpl in the view model's scope
     * on IO.
     */
    private fun onCancelClicked() {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.submitDeclineBnpl()
        }
    }

    companion object {
        const val FLAG_NONE = 0
    }
}
