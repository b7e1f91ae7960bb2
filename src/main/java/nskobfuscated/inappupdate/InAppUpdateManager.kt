package nskobfuscated.inappupdate

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zentafen.club.domain.repository.AppUpdateRepository

/**
 * Updates of the app from its store. Google Play's in-app update library is not served by Maven
 * Central: this stand-in's store carries the version the backend publishes (v1/app/update), so it
 * has an update when that version is newer than the installed one, and allows both an immediate
 * (critical) and a flexible update; an update is the store's page.
 */
class InAppUpdateManager(private val context: Context, private val appUpdateRepository: AppUpdateRepository) {

    /** Whether the store can update the app now (critical: an immediate update). */
    suspend fun needsUpdate(isCritical: Boolean): Boolean =
        appUpdateRepository.checkForUpdates().versionCode > INSTALLED_VERSION_CODE

    fun startUpdate(showUpdateRequired: Boolean) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    companion object {
        /** This build's version code, as NeedShowAppUpdateScreenUseCase and the splash compare. */
        const val INSTALLED_VERSION_CODE = 12957
    }
}
