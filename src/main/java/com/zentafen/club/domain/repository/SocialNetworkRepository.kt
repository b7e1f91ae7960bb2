/*
 * Fetches social network entries from the API, and stores and observes them in local database
 * storage, with the mapper converting between response, model and entity forms. Fetching and
 * storing are separate calls, and neither one triggers the other.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.db.DatabaseStorage
import com.zentafen.club.data.model.SocialNetwork
import com.zentafen.club.data.remote.response.base.ListResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import nskobfuscated.mapper.SocialNetworkMapper
import nskobfuscated.api.ApiService
import nskobfuscated.response.SocialNetworkResponse

class SocialNetworkRepository(
    private val apiService: ApiService,
    private val mapper: SocialNetworkMapper,
    private val databaseStorage: DatabaseStorage
) {
    suspend fun getSocialNetworks(): List<SocialNetwork> {
        val socialNetworks: ListResponse<SocialNetworkResponse> = apiService.getSocialNetworks()
        // A null result becomes an empty list, and entries whose name is null or empty are dropped
        // before mapping.
        return socialNetworks.result.orEmpty().filter { it.name.isNullOrEmpty().not() }.map { mapper.toSocialNetwork(it) }
    }

    fun getStoredSocialNetworks(): Flow<List<SocialNetwork>> {
        // distinctUntilChanged skips emissions equal to the previous one, so an identical database
        // update is not mapped or delivered again.
        return databaseStorage.observeSocials().distinctUntilChanged()
            .map { mapper.toSocialNetworks(it) }
    }

    suspend fun saveSocialNetworks(socials: List<SocialNetwork>) {
        databaseStorage.insertSocial(mapper.toEntities(socials))
    }
}
