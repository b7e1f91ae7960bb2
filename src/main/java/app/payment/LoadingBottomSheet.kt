/*
 * Supplies the loading sheet's view model class, arguments, injected provider and view binding.
 * observeViewModel then links view model flows to the view while the sheet is at least started. A
 * non-null title fills the text view, and the visibility flag decides whether the user can cancel
 * the sheet. resetLoadingFlag lets callers clear that flag.
 */
package app.payment

import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import ru.evtatia.sdk.kassa.payments.R

import spay.sdk.view.SPayButton

class LoadingBottomSheet : BaseBindingSheet<ViewBinding, LoadingViewModel>() {

    override fun getViewModelClass(): Class<LoadingViewModel> {
        return LoadingViewModel::class.java
    }

    override fun parseArguments(bundle: Bundle): LoadingViewModel.LoadingArgs {
        // The "LoadingText" key may be missing from the bundle, which gives a null title.
        return LoadingViewModel.LoadingArgs(title = bundle.getString("LoadingText"))
    }

    override fun injectDependencies() {
        val component = SPayButton.paymentSubComponent
        // If no payment subcomponent exists, viewModelProvider keeps whatever value it already
        // had.
        if (component != null) {
            viewModelProvider = component.loadingViewModelProvider.get()
        }
    }

    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.spay_bottom_sheet_loading, null, false)
        // id of the view checked last, reported if it is missing
        var missingId = R.id.spay_pb_progress_circular
        val progress = ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, missingId)
        if (progress != null) {
            missingId = R.id.spay_tv_loading_text
            val loadingText = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
            if (loadingText != null) {
                // The progress bar is only checked for presence, so the binding keeps just the
                // root scroll view and the text view.
                return TextBinding(
                    view as NestedScrollView,
                    loadingText
                )
            }
        }
        // missingId still holds the first id that was not found, so if both views are absent the
        // message names the progress bar.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun observeViewModel() {
        val titleFlow = viewModel.title.filterNotNull()
        lifecycleScope.launch {
            // Collection stops when the sheet drops below STARTED and starts again when it is
            // restarted.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                titleFlow.collect { title ->
                    (binding as TextBinding).titleText.apply {
                        // Spacing is 1.25 times the font's line height with no extra pixels, set
                        // again for each title.
                        setLineSpacing(0f, 1.25f)
                        text = title
                    }
                }
            }
        }

        val visibleFlow = viewModel.visible
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                visibleFlow.collect { visible ->
                    isCancelable = visible
                }
            }
        }
    }

    fun resetLoadingFlag() {
        // Only a sheet shown under the tag "LoadingText" clears its view model's visible state.
        if (tag == "LoadingText") {
            viewModel.visibleState.value = false
        }
    }

}
