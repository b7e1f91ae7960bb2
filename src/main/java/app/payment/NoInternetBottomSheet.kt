/*
 * Bottom sheet with two card views. The first closes the SDK through the host RedirectActivity and
 * reports the cancel to the view model. The second runs the close callback and then the view
 * model's retry block in viewModelScope. Its argument is the parcelable stored under
 * "TryAgainActionKey", and a user cancel of the dialog also runs the close callback.
 */
package app.payment

import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import spay.sdk.RedirectActivity
import spay.sdk.view.SPayButton

class NoInternetBottomSheet : BaseBottomSheetFragment<NoInternetConnectionHandler, DualCardBinding>() {

    /**
     * getParcelable yields null when the key is absent, so the listener may be null.
     */
    override fun parseArguments(bundle: Bundle): NoInternetConnectionHandler.NoInternetConnectionArgs {
        return NoInternetConnectionHandler.NoInternetConnectionArgs(
            listener = bundle.getParcelable("TryAgainActionKey")
        )
    }

    override fun getViewModelClass(): Class<NoInternetConnectionHandler> {
        return NoInternetConnectionHandler::class.java
    }

    /**
     * With no payment subcomponent, viewModelProvider is left as it was.
     */
    override fun injectDependencies() {
        val subComponent = SPayButton.paymentSubComponent
        if (subComponent != null) {
            viewModelProvider = subComponent.viewModelFactoryProvider.get()
        }
    }

    override fun inflateBinding(): DualCardBinding {
        return DualCardBinding.inflate(layoutInflater)
    }

    override fun onViewCreated() {
        val binding = binding as DualCardBinding

        binding.firstCardView.setOnClickListener(
            NoInternetCancelClickListener(this@NoInternetBottomSheet)
        )

        binding.secondCardView.setOnClickListener(
            NoInternetTryAgainClickListener(this@NoInternetBottomSheet)
        )
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs on a user cancel such as a back press; a null closeCallback is skipped.
        viewModel.closeCallback?.invoke()
    }

    private class NoInternetCancelClickListener(
        private val fragment: NoInternetBottomSheet
    ) : View.OnClickListener {
        private var lastClickTimeMs: Long = 0

        override fun onClick(view: View) {
            val currentTimeMs = SystemClock.elapsedRealtime()
            // Drops a tap that comes less than 400 ms after the last accepted one, e.g. a tap at
            // 1300 ms after one at 1000 ms; each listener keeps its own timestamp.
            if (currentTimeMs - lastClickTimeMs < 400) {
                return
            }
            lastClickTimeMs = SystemClock.elapsedRealtime()

            val redirectActivity = fragment.requireActivity() as RedirectActivity
            redirectActivity.closeSdk()

            fragment.viewModel.onCancel()
        }
    }

    private class NoInternetTryAgainClickListener(
        private val fragment: NoInternetBottomSheet
    ) : View.OnClickListener {
        private var lastClickTimeMs: Long = 0

        override fun onClick(view: View) {
            val currentTimeMs = SystemClock.elapsedRealtime()
            if (currentTimeMs - lastClickTimeMs < 400) {
                return
            }
            lastClickTimeMs = SystemClock.elapsedRealtime()

            fragment.viewModel.apply {
                closeCallback?.invoke()
                // The block returned by invokeCallback() is what gets launched, and only after the
                // sheet's close callback has run.
                viewModelScope.launch(block = invokeCallback())
            }
        }
    }
}
