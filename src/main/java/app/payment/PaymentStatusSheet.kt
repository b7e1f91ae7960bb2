/*
 * Shows a bottom sheet for one payment outcome (failure, processing or success), picked by the
 * fragment's tag, and plays a matching sound once. inflateBinding chooses the layout and may post
 * a new status into the view model's resultState; observeResultState then collects that state
 * while the fragment is started and consumes it. For the processing layout only, the text follows
 * configState, and the understood button closes the SDK, cancels the timer and runs the view
 * model's callbacks.
 */
package app.payment

import android.media.MediaPlayer
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import app.payment.SPayViewModel.ProcessingStatus
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.RedirectActivity
import spay.sdk.view.SPayButton

class PaymentStatusSheet : BaseBindingFragment<SPayViewModel, ViewBinding>() {
    override fun injectDependencies() {
        with(SPayButton) {
            // When paymentSubComponent is null, viewModelProvider keeps whatever value it already
            // had.
            paymentSubComponent?.let {
                viewModelProvider = it.sPayViewModelProvider.get()
            }
        }
    }

    override fun onViewCreated() {
        bindClickListeners()
    }

    override fun getViewModelClass(): Class<SPayViewModel> = SPayViewModel::class.java

    /**
     * Any tag other than these three throws, so the sheet must be shown with one of them.
     */
    override fun inflateBinding(): ViewBinding = when (tag) {
        "FAILURE_BOTTOM_SHEET_DIALOG_FRAGMENT" -> {
            val status = ProcessingStatus.FAILURE
            // A status is stored only while the current one is still unhandled. Once a status has
            // been consumed, a later sheet leaves it in place and no new sound plays: after
            // FAILURE is marked handled, a SUCCESS sheet changes nothing.
            if (!viewModel.resultState.asStateFlow().value.handled) {
                viewModel.resultState.value = ConsumableValue(status)
            }
            // The failure the sheet was given replaces the layout's general text.
            SPayBottomSheetFailurePaymentBinding.inflate(layoutInflater).also { failure ->
                arguments?.getString(FAILURE_KEY)?.let { failure.spayTvFailure.text = it }
            }
        }

        "PROCESSING_BOTTOM_SHEET_DIALOG_FRAGMENT" -> {
            val status = ProcessingStatus.PROCESSING
            if (!viewModel.resultState.asStateFlow().value.handled) {
                viewModel.resultState.value = ConsumableValue(status)
            }
            SpayBottomSheetProcessingPaymentBinding.inflate(layoutInflater)
        }

        "SUCCESS_BOTTOM_SHEET_DIALOG_FRAGMENT" -> {
            val status = ProcessingStatus.SUCCESS
            if (!viewModel.resultState.asStateFlow().value.handled) {
                viewModel.resultState.value = ConsumableValue(status)
            }
            SPayBottomSheetSuccessPaymentBinding.inflate(layoutInflater)
        }

        else -> throw Exception(
            "There is no such terminal screen " +
                "in ${PaymentStatusSheet::class.simpleName}"
        )
    }

    override fun observeViewModel() {
        observeResultState()
        // Only the processing layout shows config text, so the cast in observeConfigState holds
        // only in this case.
        if (binding is SpayBottomSheetProcessingPaymentBinding) observeConfigState()
    }

    private fun observeResultState() {
        val flow = viewModel.resultState.asStateFlow()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect {
                    // Each status is consumed once, so the sound plays only on the first delivery
                    val status = if (it.handled) {
                        null
                    } else {
                        // Setting handled on the shared value also stops inflateBinding from
                        // replacing this status later.
                        it.handled = true
                        it.content
                    }
                    when (status) {
                        ProcessingStatus.FAILURE ->
                            playSound(R.raw.failure_payment_sound)
                        ProcessingStatus.SUCCESS ->
                            playSound(R.raw.success_payment_sound)
                        ProcessingStatus.PROCESSING ->
                            playSound(R.raw.processing_payment_sound)
                        null -> Unit
                    }
                }
            }
        }
    }

    private fun playSound(resId: Int) {
        MediaPlayer.create(requireContext(), resId).apply {
            // Each call creates its own player, which releases itself when playback finishes.
            setOnCompletionListener { it.release() }
            start()
        }
    }

    private fun observeConfigState() {
        val flow = viewModel.configState.asStateFlow()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emitted config value replaces the processing text, but only while the
                // fragment is started.
                flow.collect {
                    (binding as SpayBottomSheetProcessingPaymentBinding).spayTvProcessing.text = it
                }
            }
        }
    }

    private fun bindClickListeners() {
        // Only the processing layout has the understood button, so other sheets get no click
        // handler.
        if (binding is SpayBottomSheetProcessingPaymentBinding) {
            (binding as SpayBottomSheetProcessingPaymentBinding).spayCvUnderstoodButton
                .setOnClickListener { onCloseClicked(it) }
        }
    }

    // EVENTS ----------------------------------------------------------------------------------------------------------
    /**
     * Handles a click on the understood button
     */
    private fun onCloseClicked(view: View?) {
        (requireActivity() as RedirectActivity).closeSdk()
        // The timer is cancelled after the SDK is closed. The optional close callback runs before
        // the view model's other callbacks.
        viewModel.timer.cancel()
        viewModel.closeCallback?.invoke()
        viewModel.invokeCallbacks()
    }

    companion object {
        const val DEFAULT_CODE = 0
        /**
         * Argument key for the failure description. When it is missing, the failure layout keeps
         * its own text.
         */
        const val FAILURE_KEY = "FailureDescriptionKey"
    }
    // END EVENTS ------------------------------------------------------------------------------------------------------
}
