/*
 * WebView client that stops the WebView from loading any URL containing the view model's current
 * url value. When that value is null, every navigation loads normally.
 */
package app.payment

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal class RedirectWebViewClient(
    private val viewModelProvider: AgreementSheet,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean {
        return viewModelProvider.viewModel.url.value?.let {
            request?.url?.toString().toString().contains(it)
        } ?: false
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?,
    ): Boolean {
        // Same rule for the older string-based overload.
        return viewModelProvider.viewModel.url.value?.let {
            url.toString().contains(it)
        } ?: false
    }
}
