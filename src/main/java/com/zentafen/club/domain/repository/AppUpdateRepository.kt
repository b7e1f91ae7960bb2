/*
 * Fetches update information for the device's platform and keeps a saved app version number in
 * preferences. checkForUpdates asks for ANDROID data when Google services are available and HUAWEI
 * data otherwise, then maps only the response's result.
 */
package com.zentafen.club.domain.repository

import android.content.Context
import com.zentafen.club.data.model.AppUpdate
import com.zentafen.club.data.remote.model.ApiDeviceOs
import nskobfuscated.api.ApiService
import nskobfuscated.mapper.AppUpdateMapper
import nskobfuscated.storage.PreferencesStorage
import nskobfuscated.utils.MobileServicesUtils

class AppUpdateRepository(
    private val context: Context,
    private val apiService: ApiService,
    private val appUpdateMapper: AppUpdateMapper,
    private val preferencesStorage: PreferencesStorage
) {

    suspend fun checkForUpdates(): AppUpdate {
        val os: ApiDeviceOs = if (MobileServicesUtils.isGoogleServicesAvailable(context)) ApiDeviceOs.ANDROID else ApiDeviceOs.HUAWEI
        val response = apiService.getAppUpdate(os)
        return appUpdateMapper.fromDataEntity(response.result)
    }

    /**
     * Reads and writes go straight to preferencesStorage, with no caching here.
     */
    fun getSavedVersion(): Int = preferencesStorage.getSavedAppVersion()

    fun setSavedVersion(version: Int) {
        preferencesStorage.setSavedAppVersion(version)
    }

}
