package nskobfuscated.screens

import android.net.Uri

/** Remembers the link the next screen was opened from, for its screen view report. */
class ScreenViewHelper {
    var deepLink: Uri? = null
        private set

    fun handleDeepLink(uri: Uri) {
        deepLink = uri
    }
}
