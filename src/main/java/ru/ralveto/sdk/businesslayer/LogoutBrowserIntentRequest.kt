package ru.ralveto.sdk.businesslayer

import android.content.Intent

internal class LogoutBrowserIntentRequest : AbstractLogoutIntentRequest() {
    /**
     * @return an `Intent` for the logout process in a browser
     */
    override fun execute(): Intent {
        // Opens the logout URI in whatever app handles ACTION_VIEW, usually a browser.
        return Intent(Intent.ACTION_VIEW, createUri())
    }
}
