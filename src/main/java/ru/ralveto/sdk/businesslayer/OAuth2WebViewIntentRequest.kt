/*
 * Builds an intent that opens the address from createUri inside WebActivity, passing it as a
 * string.
 */
package ru.ralveto.sdk.businesslayer

import android.content.Context
import android.content.Intent
import java.security.NoSuchAlgorithmException

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.presentationlayer.WebActivity

internal class OAuth2WebViewIntentRequest: AbstractOAuth2IntentRequest() {

    /**
     * Looked up on first access, so the locator must already hold a Context when execute runs.
     */
    private val context by lazy { GidServiceLocator.inject(Context::class.java) }

    @Throws(NoSuchAlgorithmException::class)
    override fun execute(): Intent {
        val uri = createUri().toString()
        return WebActivity.createWebActivityIntent(context, uri)
    }
}
