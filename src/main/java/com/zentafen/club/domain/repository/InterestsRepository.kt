/*
 * Loads interest categories from the API and flattens them into one list of Interest, and sends
 * chosen interests back to the API, mapping the response to a User.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.model.Interest
import com.zentafen.club.data.model.User
import nskobfuscated.api.ApiService
import nskobfuscated.mapper.InterestsMapper
import nskobfuscated.mapper.SettingsMapper
import nskobfuscated.mapper.UserMapper
import nskobfuscated.request.InterestItemRequest
import nskobfuscated.request.InterestsRequest

class InterestsRepository(
    private val apiService: ApiService,
    private val settingsMapper: SettingsMapper,
    private val userMapper: UserMapper,
    private val interestsMapper: InterestsMapper
) {
    suspend fun getInterests(): List<Interest> {
        val categories = apiService.getInterests().result
            .map { settingsMapper.toCategory(it) }

        // Null categories are skipped, but the index still counts them, so if the second category
        // is null, the third is passed index 2.
        return categories
            .mapIndexedNotNull { index, category ->
                category?.let { interestsMapper.mapCategory(index, it) }
            }
            .flatten()
    }

    suspend fun setInterests(items: List<Interest>): User {
        // Only items with isSelected set are sent, so unselected interests never reach the
        // request.
        val request = interestsMapper.toRequest(items.filter { it.isSelected })
        val user = apiService.setInterests(
            request = InterestsRequest(request)
        )

        return userMapper.toUser(user.result)
    }

    /**
     * Unlike setInterests, items go out as given, with no filtering or mapping.
     */
    suspend fun updateInterests(items: List<InterestItemRequest>): User {
        val user = apiService.updateInterests(
            request = InterestsRequest(items)
        )
        return userMapper.toUser(user.result)
    }
}
