/*
 * Loads subscription data from the remote API or from the local database and turns each raw result
 * into app models through the mappers. A list fetched with getSubscriptionList can be written with
 * saveSubscriptions and later read back, either once through getStoredSubscriptions or as a flow
 * built on the storage's observation. The class keeps no state of its own, and all persistence
 * goes through the database storage.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.db.DatabaseStorage
import com.zentafen.club.data.model.subscription.AdditionalInfo
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.data.remote.model.ApiStore
import kotlinx.coroutines.flow.map
import nskobfuscated.api.ApiService
import nskobfuscated.mapper.AdditionalInfoMapper
import nskobfuscated.mapper.SubscriptionMapper
import nskobfuscated.mock.MockRepository

class SubscriptionRepository(
    private val apiService: ApiService,
    private val subscriptionMapper: SubscriptionMapper,
    private val databaseStorage: DatabaseStorage,
    private val additionalInfoMapper: AdditionalInfoMapper,
    private val mockRepository: MockRepository
) {
    /**
     * Sends a one-element id list and maps only the first result item, so an empty result hands
     * null to the mapper.
     */
    suspend fun getAdditionalInfo(subscriptionId: Int): AdditionalInfo? {
        val response = apiService.getAdditionalInfo(listOf(subscriptionId))
        return additionalInfoMapper.map(response.result.firstOrNull())
    }

    /**
     * Only the first stored entry is mapped, and when there is none the result is null without
     * calling the mapper.
     */
    suspend fun getStoredSubscriptions() = databaseStorage.getChannels().firstOrNull()?.let {
        subscriptionMapper.mapFromEntity(it)
    }

    /**
     * Every emission is mapped, but a null emission passes through as null.
     */
    fun getStoredSubscriptionsFlow() = databaseStorage.observeChannels().map { subscriptionList ->
        subscriptionList?.let { subscriptionMapper.mapFromEntity(it) }
    }

    suspend fun getSubscriptionList(): List<SubscriptionInfo> {
        // Always asks for the YOOKASSA store and maps each result item separately.
        val subscriptions = apiService.getSubscriptions(ApiStore.YOOKASSA)
        return subscriptions.result.map(subscriptionMapper::map)
    }

    suspend fun saveSubscriptions(subscriptionList: List<SubscriptionInfo>) {
        // The whole list becomes entities in one mapper call and is passed to a single
        // insertChannel call.
        databaseStorage.insertChannel(subscriptionMapper.mapToEntities(subscriptionList))
    }
}
