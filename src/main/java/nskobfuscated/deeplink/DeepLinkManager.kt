package nskobfuscated.deeplink

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import com.zentafen.club.presentation.base.NavDestination

/**
 * Keeps the last link the app was opened with until a tab can follow it: the feed through
 * MainActivity (getNavDestination(fromFeed = true)), the other tabs through consumeDeepLink. A link
 * is followed once.
 */
class DeepLinkManager {
    private var deepLink: Uri? = null

    fun saveDeepLink(uri: Uri) {
        deepLink = uri
    }

    fun getNavDestination(fromFeed: Boolean): NavDestination? = if (fromFeed) consumeDeepLink() else null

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
