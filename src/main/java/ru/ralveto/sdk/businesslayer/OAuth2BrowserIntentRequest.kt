/*
 * Builds an intent that opens the address from createUri in whichever app handles viewing it.
 */
package ru.ralveto.sdk.businesslayer

import android.content.Intent
import java.security.NoSuchAlgorithmException

internal class OAuth2BrowserIntentRequest: AbstractOAuth2IntentRequest() {

    @Throws(NoSuchAlgorithmException::class)
    override fun execute(): Intent {
        val uri = createUri()
        return Intent(Intent.ACTION_VIEW, uri)
    }
}
