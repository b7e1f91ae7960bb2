/*
 * Loads story previews and single stories from the API, reports a story view to the server, and
 * keeps the ids of viewed stories in local database storage, which can be read once or observed as
 * a flow. The mapper converts responses to models and converts viewed ids to and from database
 * entities. Reporting a view to the server and saving viewed ids locally are separate calls, and
 * neither updates the other.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.db.DatabaseStorage
import com.zentafen.club.data.model.Story
import com.zentafen.club.data.model.StoryPreview
import com.zentafen.club.data.remote.response.base.ListResponse
import com.zentafen.club.data.remote.response.base.ObjectResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import nskobfuscated.mapper.StoriesMapper
import nskobfuscated.api.ApiService
import nskobfuscated.response.StoryPreviewResponse
import nskobfuscated.response.StoryResponse

class StoriesRepository(
    private val apiService: ApiService,
    private val databaseStorage: DatabaseStorage,
    private val storiesMapper: StoriesMapper
) {

    suspend fun getStoriesPreview(): List<StoryPreview> {
        val response: ListResponse<StoryPreviewResponse> = apiService.getStories()
        // A null result gives an empty list, and unlike social networks, no entries are filtered
        // out.
        return response.result.orEmpty().map { storiesMapper.toStoryPreview(it) }
    }

    suspend fun getSingleStory(storyId: String): Story {
        val story: ObjectResponse<StoryResponse> = apiService.getStory(storyId)
        return storiesMapper.toStory(story.result)
    }

    suspend fun getStoredViewedStoriesIds(): List<String?> {
        return storiesMapper.toViewedStoriesIds(
            databaseStorage.getViewedStories()
        )
    }

    /**
     * There is no distinctUntilChanged here, so every database emission is mapped and delivered,
     * even when the ids have not changed.
     */
    fun getStoredViewedStoriesIdsFlow(): Flow<List<String?>> {
        return databaseStorage.observeViewedStories().map { list ->
            storiesMapper.toViewedStoriesIds(
                list
            )
        }
    }

    suspend fun saveViewedStoriesIds(viewedStoriesIds: List<String>) {
        databaseStorage.insertViewedStories(
            storiesMapper.toViewedStoriesEntities(
                viewedStoriesIds
            )
        )
    }

    suspend fun viewStory(storyId: String) {
        apiService.viewStory(storyId)
    }
}
