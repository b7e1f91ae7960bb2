/*
 * Bottom sheet backed by ClearSdkViewModel and bound to CardBinding. It plays a failure sound for
 * each loading event while the view is started. Tapping the card view runs the view model's
 * callbacks and then closes the SDK through the host activity.
 */
package app.payment

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.launch
import spay.sdk.RedirectActivity
import spay.sdk.view.SPayButton

/**
 * BotomSheet для экрана ненайденных карт
 */
@SPaySdkApi
class NoCardsBottomSheet : BaseBottomSheetFragment<ClearSdkViewModel, ViewBinding>() {

    override fun getViewModelClass() = ClearSdkViewModel::class.java

    override fun inflateBinding(): ViewBinding = CardBinding.inflate(layoutInflater)

    override fun injectDependencies() {
        // When paymentSubComponent is null, nothing is injected.
        SPayButton.paymentSubComponent?.inject(this)
    }

    override fun observeViewModel() {
        val loadingFlow = viewModel.isLoading
        lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns, so
            // events are not handled in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadingFlow.collect { event ->
                    event.handle(PlayFailureSoundAction(this@NoCardsBottomSheet))
                }
            }
        }
    }

    override fun onViewCreated() {
        (binding as CardBinding).cardView.setOnClickListener(::onCloseClicked)
    }

    private fun onCloseClicked(v: View) {
        // Callbacks run before closeSdk. The cast assumes the host is RedirectActivity and throws
        // otherwise.
        viewModel.invokeCallbacks()
        (requireActivity() as RedirectActivity).closeSdk()
    }
}
