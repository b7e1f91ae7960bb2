/*
 * Inflates the agreement bottom sheet, checks that its required child views exist and shows a web
 * page whose address comes from the view model. While the sheet is at least STARTED, four
 * coroutines collect view model flows: the URL is loaded into the WebView, navigation events open
 * a share chooser, loading events go to a BnplSheetCallback and the resolved link becomes the
 * title. Clicks on the share icon and return button write new events into the view model's mutable
 * flows.
 */
package app.payment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import ru.evtatia.sdk.kassa.payments.R
import spay.sdk.view.SPayButton
import timber.log.Timber

class AgreementSheet :
    BaseBindingSheet<AgreementBinding, AgreementViewModel>() {

    companion object {

        const val requestCode = 0
    }

    /**
     * A missing "URI" entry gives null from getString, which is passed into the arguments
     * unchanged.
     */
    override fun parseArguments(bundle: Bundle) =
        AgreementViewModel.AgreementArgs(bundle.getString("URI"))

    override fun inflateBinding(): AgreementBinding {
        val view =
            this.layoutInflater.inflate(R.layout.spay_bnpl_bottom_sheet_agreement, null, false)
        // missingId always holds the ID being looked up at that moment, so the exception at the
        // end names the first required view that was not found.
        var missingId = R.id.sbbsa_apiv_share_icon
        val shareIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
        if (shareIcon != null) {
            // The root is cast without a check, so a layout whose root is not a RelativeLayout
            // fails here with a ClassCastException.
            val root = view as RelativeLayout
            // The return label and header container must exist but are not kept in the binding
            missingId = R.id.sbbsa_tv_btn_return_label
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) != null) {
                missingId = R.id.sbbsa_tv_title
                val title = ViewBindings.findChildViewById<TextView>(view, missingId)
                if (title != null) {
                    missingId = R.id.sbbsa_сv_btn_return
                    val returnButton = ViewBindings.findChildViewById<CardView>(view, missingId)
                    if (returnButton != null) {
                        missingId = R.id.sbbsa_wv_content
                        val webView = ViewBindings.findChildViewById<WebView>(view, missingId)
                        if (webView != null) {
                            missingId = R.id.spay_sbbsa_fl_header_container
                            if (ViewBindings.findChildViewById<FrameLayout>(view, missingId) != null) {
                                return AgreementBinding(
                                    root = root,
                                    shareIcon = shareIcon,
                                    title = title,
                                    returnButton = returnButton,
                                    webView = webView,
                                )
                            }
                        }
                    }
                }
            }
        }
        // For example, if every view up to the WebView exists but the WebView does not, missingId
        // still holds sbbsa_wv_content and the message names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getViewModelClass(): Class<AgreementViewModel> = AgreementViewModel::class.java

    /**
     * When paymentSubComponent is null, viewModelProvider is left as it was.
     */
    override fun injectDependencies() {
        SPayButton.paymentSubComponent?.let { component ->
            viewModelProvider = component.agreementViewModelProvider.get()
        }
    }

    override fun observeViewModel() {
        // repeatOnLifecycle cancels the collection when the sheet drops below STARTED and starts
        // it again on return, so no view is touched while stopped; filterNotNull skips null
        // values.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.url.filterNotNull().collect {
                    binding.webView.loadUrl(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigationEvents.filterNotNull().collect {
                    it.handle { message ->
                        try {
                            // The share intent carries the message text resolved against the
                            // current context as plain text.
                            val sendIntent: Intent = Intent().apply {
                                action = Intent.ACTION_SEND
                                type = "text/plain"
                                putExtra(
                                    Intent.EXTRA_TEXT,
                                    message.resolveText(requireContext()),
                                )
                            }
                            startActivity(
                                Intent.createChooser(
                                    sendIntent,
                                    getString(R.string.spay_bnpl_share_link_choose_application),
                                ),
                            )
                        } catch (e: Exception) {
                            // Any failure, such as requireContext throwing or no activity handling
                            // the chooser, is only logged, so the collection keeps running.
                            Timber.e(e)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loadingEvents.filterNotNull().collect {
                    // A new BnplSheetCallback bound to this sheet is created for each loading
                    // event.
                    it.handle(BnplSheetCallback(this@AgreementSheet)::invoke)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.resolvedLink.filterNotNull().collect {
                    binding.title.text = it
                }
            }
        }

    }

    override fun onViewCreated() {
        with(binding) {
            setupClickListeners()
            webView.apply {
                settings.apply {
                    // JavaScript and file access are turned off for the loaded agreement page.
                    javaScriptEnabled = false
                    allowFileAccess = false
                }
                webChromeClient = WebChromeClient()
                // The redirect client receives this sheet as its view model provider.
                webViewClient = RedirectWebViewClient(viewModelProvider = this@AgreementSheet)
            }
        }
    }

    fun setupClickListeners() {
        with(binding) {
            // Called from onViewCreated, after the binding exists, because both listeners read
            // views from it.
            shareIcon.setOnClickListener(this@AgreementSheet::onShareClick)
            returnButton.setOnClickListener(this@AgreementSheet::onReturnClick)
        }
    }

    private fun onShareClick(view: View) {
        // Nothing is shared while the URL value is still null.
        viewModel.url.value?.let { url ->
            val message = UiMessage.Resource(
                resId = R.string.spay_bnpl_share_link_message,
                args = listOf(url),
            )
            viewModel.mutableNavigationEvents.run {
                value = ConsumableValue(message)
            }
        }
    }

    private fun onReturnClick(view: View) {
        // The return click is expressed only as a true loading event; the reaction to it comes
        // from whatever handles that event.
        viewModel.mutableLoadingEvents.value = ConsumableValue(true)
    }

}
