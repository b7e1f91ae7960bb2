/*
 * A WebView set up with JavaScript, DOM storage, a wide viewport and file access. On creation it
 * clears its cache and history and installs a client that forwards page-start, page-finish, error
 * and URL-override events to replaceable Kotlin lambdas. Each lambda starts as a no-op and is
 * swapped through its setter; the override one returns false by default, so the WebView loads the
 * URL itself. A page-finish event is skipped once after an error on the page's own URL.
 * installDefaultClient replaces the forwarding client, after which none of the stored lambdas are
 * called.
 */
package com.zentafen.club.presentation.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

@SuppressLint("SetJavaScriptEnabled")
class MatchTvWebView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WebView(context, attributeSet, defStyleAttr) {

    private var onPageStartedListener: (WebView?, String?, Bitmap?) -> Unit = ::ignorePageStarted
    private var onPageFinishedListener: (WebView?, String?) -> Unit = ::ignorePageFinished
    private var onErrorReceivedListener: (WebView, WebResourceRequest, WebResourceError) -> Unit =
        ::ignoreErrorReceived
    private var shouldOverrideUrlLoadingListener: (WebView, Uri) -> Boolean =
        ::ignoreShouldOverrideUrl

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.builtInZoomControls = false
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setAllowFileAccess(true)
        settings.domStorageEnabled = true

        clearCache(true)
        clearHistory()

        webViewClient = object : WebViewClient() {
            //если была ошибка, то не вызываем callback
            private var errorOccurred = false

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The flag is cleared on this skipped finish, so only the one finish that follows
                // a main-page error is swallowed and the next load reports normally.
                if (!errorOccurred) {
                    onPageFinishedListener(view, url)
                } else {
                    errorOccurred = false
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                onPageStartedListener(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // Only errors whose request URL equals the WebView's current URL set the flag.
                // Failures of other resources still reach the error listener but leave the finish
                // callback alone.
                if (view.url == request.url.toString()) {
                    errorOccurred = true
                }
                onErrorReceivedListener(view, request, error)
            }

            // A true result from the listener stops the WebView from loading the URL; false lets
            // it load.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean = shouldOverrideUrlLoadingListener(view, request.url)

            // The older string overload is routed to the same listener after the string is parsed
            // into a Uri, so both paths behave alike.
            @Deprecated("see [shouldOverrideUrlLoading]")
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean = shouldOverrideUrlLoadingListener(view, Uri.parse(url))
        }
    }

    /**
     * After this the forwarding client is gone, so none of the set listeners fire again, and
     * setters called later have no visible effect.
     */
    fun installDefaultClient() {
        webViewClient = DefaultWebViewClient()
    }

    fun setOnErrorReceivedListener(listener: (WebView, WebResourceRequest, WebResourceError) -> Unit) {
        onErrorReceivedListener = listener
    }

    fun setOnPageFinishedListener(listener: (WebView?, String?) -> Unit) {
        onPageFinishedListener = listener
    }

    fun setOnPageStartedListener(listener: (WebView?, String?, Bitmap?) -> Unit) {
        onPageStartedListener = listener
    }

    fun setShouldOverrideUrlLoadingListener(listener: (WebView, Uri) -> Boolean) {
        shouldOverrideUrlLoadingListener = listener
    }

    private fun ignorePageStarted(
        view: WebView?,
        url: String?,
        bitmap: Bitmap?
    ) = Unit

    private fun ignorePageFinished(view: WebView?, url: String?) = Unit

    private fun ignoreErrorReceived(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) = Unit

    /**
     * Returning false lets the WebView load every URL itself.
     */
    private fun ignoreShouldOverrideUrl(view: WebView, uri: Uri): Boolean = false

    private class DefaultWebViewClient : WebViewClient()
}
