/*
 * Opens the login URI built by the injected UriFactory in a Custom Tab with the caller's intent
 * flags. It returns true once the tab launches, and logs and returns false if building or
 * launching throws.
 */
package ru.ralveto.sdk.businesslayer

import android.content.Context
import androidx.browser.customtabs.CustomTabsIntent
import nskobfuscated.business.LoginLauncher
import nskobfuscated.logging.GidLogger
import ru.ralveto.sdk.DiContainer

class LoginChromeTabLauncher(
    private val context: Context,
    private val oauth2RedirectUri: String?
) : LoginLauncher {

    private val uriFactory by DiContainer.inject<UriFactory>()

    override fun launch(gidFlags: Int): Boolean = try {
        val customTabsIntent = CustomTabsIntent.Builder()
            .i(1)
            .build()
        // The flags go onto the tab's intent before launchUrl starts it.
        customTabsIntent.intent.addFlags(gidFlags)
        customTabsIntent.launchUrl(context, uriFactory.createLoginUri(oauth2RedirectUri))
        true
    } catch (e: Exception) {
        GidLogger.error("Failed to launch ChromeTab")
        false
    }

}
