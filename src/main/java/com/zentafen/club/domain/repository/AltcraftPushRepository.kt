/*
 * Sends push-token subscription updates keyed by either a user id or a device id, forwards push
 * click and open tracking URLs, and keeps a locally stored list of unsubscribe records. Both
 * update methods pass through sendSubscription, which picks the push provider from Google services
 * availability, fetches a secret key from altcraftTokenRepository and posts one request holding a
 * single subscription item. The add and remove helpers read the whole list through databaseStorage
 * and the mapper, change it in memory, and write the whole list back.
 */
package com.zentafen.club.domain.repository

import android.content.Context
import com.zentafen.club.data.db.DatabaseStorage
import com.zentafen.club.data.model.UnsubscribeFromAltcraftData
import com.zentafen.club.data.remote.params.AltcraftField
import com.zentafen.club.data.remote.params.Matching
import com.zentafen.club.data.remote.params.SubscriptionProvider
import nskobfuscated.api.AltcraftApiService
import nskobfuscated.mapper.UnsubscribeFromAltcraftMapper
import nskobfuscated.params.SubscriptionRequest
import nskobfuscated.repository.AltcraftTokenRepository
import nskobfuscated.repository.ResourcesRepository
import nskobfuscated.storage.PreferencesStorage
import nskobfuscated.utils.MobileServicesUtils

class AltcraftPushRepository(
    private val context: Context,
    private val apiService: AltcraftApiService,
    private val altcraftTokenRepository: AltcraftTokenRepository,
    private val preferencesStorage: PreferencesStorage,
    private val resourcesRepository: ResourcesRepository,
    private val databaseStorage: DatabaseStorage,
    private val unsubscribeFromAltcraftMapper: UnsubscribeFromAltcraftMapper,
) {

    var enabled: Boolean = false

    suspend fun updateUserSubscription(userId: String, pushToken: String, unsubscribe: Boolean) {
        // The user path marks fieldId as a USER_ID and sends 1 as the only fieldList entry.
        sendSubscription(userId, AltcraftField.USER_ID, 1, pushToken, unsubscribe)
    }

    suspend fun updateDeviceSubscription(deviceId: String, pushToken: String, unsubscribe: Boolean) {
        // The device path differs from the user path only in the DEVICE_ID field and the fieldList
        // entry 12.
        sendSubscription(deviceId, AltcraftField.DEVICE_ID, 12, pushToken, unsubscribe)
    }

    /**
     * Unsubscribing is not a separate call: the same request is sent with suspended set from the
     * unsubscribe flag, so false subscribes and true suspends the token.
     */
    private suspend fun sendSubscription(
        id: String,
        fieldName: AltcraftField,
        dbId: Int,
        pushToken: String,
        unsubscribe: Boolean
    ) {
        // Firebase when Google services are available, Huawei push otherwise
        val provider = if (MobileServicesUtils.isGoogleServicesAvailable(context)) SubscriptionProvider.FIREBASE else SubscriptionProvider.HUAWEI
        // The secret key is fetched again on every call, before the request is built, and goes
        // into secretKey.
        val altcraftToken = altcraftTokenRepository.getToken()
        apiService.subscribe(
            SubscriptionRequest(
                fieldId = id,
                subscriptions = listOf(
                    SubscriptionRequest.Item(
                        providerId = provider,
                        token = pushToken,
                        suspended = unsubscribe
                    )
                ),
                secretKey = altcraftToken,
                matching = Matching.CUSTOM,
                field = fieldName,
                fieldList = listOf(dbId)
            )
        )
    }

    suspend fun trackPushClick(url: String) {
        apiService.trackClick(url)
    }

    suspend fun trackPushOpen(url: String) {
        apiService.trackOpen(url)
    }

    /**
     * A null result from getData becomes an empty list, so callers and the add and remove helpers
     * always get a list.
     */
    suspend fun getUnsubscribeFromAltcraftData(): List<UnsubscribeFromAltcraftData> {
        val data = databaseStorage.getData()

        return data?.let {
            unsubscribeFromAltcraftMapper.fromDataEntity(it)
        } ?: emptyList()
    }

    suspend fun saveUnsubscribeFromAltcraftData(data: List<UnsubscribeFromAltcraftData>) {
        databaseStorage.insertData(unsubscribeFromAltcraftMapper.toDataEntity(data))
    }

    suspend fun removeUnsubscribeFromAltcraftItem(pushToken: String, id: String, isGuest: Boolean) {
        val item = UnsubscribeFromAltcraftData(pushToken, id, isGuest)
        val list = getUnsubscribeFromAltcraftData().toMutableList()
        // remove drops only the first element equal to item, by the class's equals; if none
        // matches, the unchanged list is still saved.
        list.remove(item)
        saveUnsubscribeFromAltcraftData(list)
    }

    suspend fun addUnsubscribeFromAltcraftItem(pushToken: String, id: String, isGuest: Boolean) {
        val item = UnsubscribeFromAltcraftData(pushToken, id, isGuest)
        val list = getUnsubscribeFromAltcraftData().toMutableList()
        // Nothing stops duplicates: adding the same record twice stores two entries, and one
        // remove call then takes out only one of them.
        list.add(item)
        saveUnsubscribeFromAltcraftData(list)
    }

    fun getStoredPushToken(): String {
        // A missing stored token comes back as an empty string, never null.
        return preferencesStorage.getPushToken().orEmpty()
    }
}
