package nskobfuscated.deeplink

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import com.zentafen.club.presentation.base.NavDestination

/**
 * Keeps the last link the app was opened with until it is followed: a link tapped while the app
 * runs at once through MainActivity (getNavDestination, whichever tab shows), the launch link by the
 * tab that consumes it. A link is followed once.
 */
class DeepLinkManager {
    private var deepLink: Uri? = null

    fun saveDeepLink(uri: Uri) {
        deepLink = uri
    }

    fun getNavDestination(fromFeed: Boolean): NavDestination? = consumeDeepLink()

    fun consumeDeepLink(): NavDestination? {
        val uri = deepLink ?: return null
        clear(uri)
        return NavDestination.GeneralDeeplink(NavDeepLinkRequest.Builder.fromUri(uri).build())
    }

    /** Forgets the kept link (any link when null, else only that one). */
    fun clear(uri: Uri?) {
        if (uri == null || uri == deepLink) deepLink = null
    }
}
