/*
 * Starts WebActivity with the login URL from the injected UriFactory and the caller's flags. It
 * returns true once the activity starts, and logs and returns false if anything throws.
 */
package ru.ralveto.sdk.businesslayer

import android.content.Context
import nskobfuscated.business.LoginLauncher
import nskobfuscated.logging.GidLogger
import ru.ralveto.sdk.DiContainer
import ru.ralveto.sdk.presentationlayer.WebActivity

class LoginWebViewLauncher(
    private val context: Context,
    private val oauth2RedirectUri: String?
) : LoginLauncher {

    private val uriFactory by DiContainer.inject<UriFactory>()

    override fun launch(gidFlags: Int): Boolean = try {
        // Each call stores a new state and code verifier for this login attempt.
        val loginUrl = uriFactory.createLoginUri(oauth2RedirectUri).toString()
        context.startActivity(WebActivity.createIntent(context, loginUrl, gidFlags))
        true
    } catch (e: Exception) {
        GidLogger.error("Failed to launch WebView")
        false
    }

}
