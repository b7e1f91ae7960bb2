package nskobfuscated.inappupdate

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Updates of the app from its store. Google Play's in-app update library is not served by Maven
 * Central: the store offers no update in place here, and an update is the store's page.
 */
class InAppUpdateManager(private val context: Context) {

    /** Whether the store can update the app in place now (critical: an immediate update). */
    fun needsUpdate(isCritical: Boolean): Boolean = false

    fun startUpdate(showUpdateRequired: Boolean) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
