/*
 * Hands a link to any app that views it; on a device with no such app, the failure is only logged.
 */
package nskobfuscated.browser

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import timber.log.Timber

/** Opens a link in the browser of the device. */
object ExternalBrowser {
    fun openUrl(context: Context, url: String) {
        try {
            // NEW_TASK lets a context that is not an activity start it.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Timber.d(e)
        }
    }
}
