/*
 * Shows an authorization page in a WebView and hands the final redirect to another app. On
 * creation it fetches anchor cookies through GidSdk and loads them for the base URL if a response
 * arrives. It then loads the URL from its launch intent, or finishes if the intent has none. When
 * navigation reaches the redirect scheme, it saves the base URL's cookies and sends the redirect
 * URI out as an ACTION_VIEW intent instead of loading it.
 */
package ru.ralveto.sdk.presentationlayer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.R
import ru.ralveto.sdk.datalayer.CookieController
import ru.ralveto.sdk.log.GidLogger

internal class WebActivity : AppCompatActivity() {
    companion object {
        private const val KEY_AUTH_URL = "auth_url"

        /**
         * This is the only way the auth URL reaches the activity; loadUrlOrFinish reads it back
         * under the same key.
         */
        fun createWebActivityIntent(context: Context, authUrl: String): Intent {
            return Intent(context, WebActivity::class.java).apply {
                putExtra(KEY_AUTH_URL, authUrl)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(webView, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(
                webView: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Only the scheme is compared, so any URI with the redirect scheme is intercepted.
                // Returning true stops the WebView from loading it, while other URLs get default
                // handling.
                if (request?.url?.scheme == this@WebActivity.getString(R.string.gid_redirect_url_scheme)) {
                    CookieController.saveCookies(this@WebActivity.getString(R.string.gid_base_url))
                    startActivity(
                        Intent(Intent.ACTION_VIEW).apply {
                            data = request.url
                        }
                    )
                    return true
                }
                return super.shouldOverrideUrlLoading(webView, request)
            }

        }
        // The page loads whether the fetch succeeds, fails or returns neither value, so a failed
        // fetch only means no cookies are restored first.
        GidSdk.fetchAnchorCookies { response, e ->
            if (response != null) {
                CookieController.loadCookies(
                    getString(R.string.gid_base_url),
                    response
                )
            } else if (e != null) {
                GidLogger.e(e)
            }
            loadUrlOrFinish(webView)
        }
    }


    private fun loadUrlOrFinish(webView: WebView) {
        val url = intent.getStringExtra(KEY_AUTH_URL)
        if (url != null) {
            webView.loadUrl(url)
        } else {
            finish()
        }
    }
}
