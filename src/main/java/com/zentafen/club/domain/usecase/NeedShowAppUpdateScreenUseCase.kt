/*
 * Decides whether to show the app update screen, returning the update to show or null. It fetches
 * update info, compares it with the installed version code, asks the in-app update manager, and
 * records the shown version so a non-critical update appears only once.
 */
package com.zentafen.club.domain.usecase

import com.zentafen.club.data.model.AppUpdate
import com.zentafen.club.domain.repository.AppUpdateRepository
import nskobfuscated.params.NoParams
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.inappupdate.InAppUpdateManager

class NeedShowAppUpdateScreenUseCase(
    private val appUpdateRepository: AppUpdateRepository,
    private val inAppUpdateManager: InAppUpdateManager,
) : UseCaseUnary<NoParams, NeedShowAppUpdateScreenUseCase.Result>() {

    data class Result(val appUpdate: AppUpdate?)

    override suspend fun execute(params: NoParams): Result {
        val appUpdate = appUpdateRepository.checkForUpdates()

        // For force update; versions are compared against this build's version code 12957
        val isCriticalUpdate = appUpdate.criticalVersion > InAppUpdateManager.INSTALLED_VERSION_CODE

        val isUpdateAvailableFromAPI = appUpdate.versionCode > InAppUpdateManager.INSTALLED_VERSION_CODE
        /**
         * The screen is skipped here even when only criticalVersion is newer, e.g. installed 100,
         * versionCode 100 and criticalVersion 101 gives null.
         */
        if (!isUpdateAvailableFromAPI) {
            return Result(null)
        }

        /**
         * When the manager returns false, nothing is saved and null is returned.
         */
        val needsUpdate = inAppUpdateManager.needsUpdate(isCriticalUpdate)
        if (needsUpdate) {
            // Skip a non-critical update that was already shown
            if (!isCriticalUpdate) {
                val savedVersion = appUpdateRepository.getSavedVersion()
                // Example: saved 120, versionCode 120 and not critical gives null, while a later
                // versionCode 121 differs, so it is shown and 121 is saved.
                if (savedVersion == appUpdate.versionCode) {
                    return Result(null)
                }
            }
            
            // Save that we're showing this update (even for critical updates)
            appUpdateRepository.setSavedVersion(appUpdate.versionCode)

            return Result(appUpdate)
        }

        return Result(null)
    }
}
