/*
 * Builds an Intent that opens WebActivity on the logout URI from the shared base class, so logout
 * runs inside a WebView instead of a browser.
 */
package ru.ralveto.sdk.businesslayer

import android.content.Context
import android.content.Intent
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.presentationlayer.WebActivity

internal class LogoutWebViewIntentRequest : AbstractLogoutIntentRequest() {
    private val context: Context by lazy { GidServiceLocator.inject(Context::class.java) }

    /**
     * @return an `Intent` to show WebView with GID logout page
     */
    override fun execute(): Intent {
        return WebActivity.createWebActivityIntent(context, createUri().toString())
    }
}
