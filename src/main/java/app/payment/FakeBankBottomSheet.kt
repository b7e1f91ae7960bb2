/*
 * A bottom sheet that inflates FrameBinding2, takes its view-model factory from the payment
 * subcomponent, and opens RedirectActivity when the view model emits auth data. Collection runs
 * only while the lifecycle is at least STARTED and restarts on each return to that state.
 */
package app.payment

import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding

import kotlinx.coroutines.launch

import spay.sdk.RedirectActivity
import spay.sdk.view.SPayButton

internal class FakeBankBottomSheet : BaseBindingSheet<FrameBinding2, FakeBankAuthViewModel>() {
    override fun inflateBinding(): ViewBinding = FrameBinding2.inflate(layoutInflater)

    override fun getViewModelClass(): Class<FakeBankAuthViewModel> = FakeBankAuthViewModel::class.java

    /**
     * If SPayButton has no payment subcomponent, viewModelProvider is left unchanged; any non-null
     * component is cast to PaymentSubcomponent.
     */
    override fun injectDependencies() {
        val component = SPayButton.paymentSubComponent
        if (component != null) {
            viewModelProvider = (component as PaymentSubcomponent).viewModelFactoryProvider.get()
        }
    }

    override fun collectAuthData() {
        val authDataFlow = viewModel.authData
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Null values are skipped; each non-null value is put under
                // FAKE_BANK_AUTH_INTENT_KEY, and any value the flow replays when collection
                // restarts opens the activity again.
                authDataFlow.collect { data ->
                    if (data != null) {
                        requireActivity().startActivity(
                            Intent(context, RedirectActivity::class.java)
                                .putExtra("FAKE_BANK_AUTH_INTENT_KEY", data)
                        )
                    }
                }
            }
        }
    }
}
