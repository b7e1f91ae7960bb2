/*
 * Wraps three stores of device data. Preferences hold the push token and a flag saying it must be
 * re-sent. The local database caches the device list. The API fetches, uploads and deletes devices
 * and registers push tokens. The mapper converts between UserDevice models, database entities and
 * API requests and items. No method here links these steps; callers decide when to cache a fetched
 * list or clear the update flag after registering.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.db.DatabaseStorage
import kotlinx.coroutines.flow.filterNotNull
import com.zentafen.club.data.model.UserDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import nskobfuscated.mapper.UserDeviceMapper
import nskobfuscated.storage.PreferencesStorage
import nskobfuscated.api.ApiService
import nskobfuscated.request.DeleteUserDeviceRequest
import nskobfuscated.request.RegisterPushTokenRequest

class UserDeviceRepository(
    private val apiService: ApiService,
    private val userDeviceMapper: UserDeviceMapper,
    private val databaseStorage: DatabaseStorage,
    private val preferencesStorage: PreferencesStorage,
) {

    fun isPushTokenUpdateNeeded(): Boolean {
        return preferencesStorage.isPushTokenUpdateNeeded()
    }

    fun getPushToken(): String? {
        return preferencesStorage.getPushToken()
    }

    suspend fun getStoredUserDevices(): List<UserDevice>? {
        // When the database has nothing stored, the null passes through as null rather than
        // becoming an empty list.
        return databaseStorage.getDeviceInfos()?.let {
            userDeviceMapper.toUserDevices(it)
        }
    }

    fun getStoredUserDevicesFlow(): Flow<List<UserDevice>?> {
        // Null emissions are dropped, so the flow emits only once stored data exists, despite its
        // nullable element type.
        return databaseStorage.observeDeviceInfos().filterNotNull().map { list ->
            userDeviceMapper.toUserDevices(list)
        }
    }

    suspend fun getUserDeviceList(): List<UserDevice> {
        val deviceRequest = apiService.getUserDevices()
        // Only the response's items are mapped, one UserDevice per item, in the same order.
        return deviceRequest.items.map { userDeviceMapper.toUserDevice(it) }
    }

    suspend fun deleteUserDevice(id: String) {
        apiService.deleteDevice(
            DeleteUserDeviceRequest(id)
        )
    }

    fun setPushTokenUpdateNeeded(needUpdatePushToken: Boolean) {
        preferencesStorage.setPushTokenUpdateNeeded(needUpdatePushToken)
    }

    fun savePushToken(pushToken: String?) {
        preferencesStorage.savePushToken(pushToken)
    }

    suspend fun saveUserDevices(devices: List<UserDevice>) {
        databaseStorage.insertDeviceInfo(
            userDeviceMapper.toDeviceInfoEntity(devices)
        )
    }

    suspend fun registerPushToken(deviceId: String, pushToken: String) {
        apiService.registerPushToken(
            RegisterPushTokenRequest(deviceId, pushToken)
        )
    }

    suspend fun uploadUserDevice(device: UserDevice) {
        apiService.uploadUserDevice(
            userDeviceMapper.toUserDeviceRequest(device)
        )
    }
}
