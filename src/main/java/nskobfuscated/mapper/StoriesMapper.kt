/*
 * Builds story previews and full stories from backend answers, and keeps the list of viewed story
 * ids as one JSON body in a fixed-id row.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.Story
import com.zentafen.club.data.model.StoryPreview
import nskobfuscated.entity.ViewedStoriesEntity
import nskobfuscated.response.StoryPreviewResponse
import nskobfuscated.response.StoryResponse

/** Stories from the backend, and the ids of the viewed ones in the `viewed_stories` table. */
class StoriesMapper {
    /**
     * isViewed is always false here, whatever the answer holds.
     */
    fun toStoryPreview(response: StoryPreviewResponse) =
        StoryPreview(response.id, response.title, response.imageUrl, response.imageFull, isViewed = false)

    /**
     * A null response throws IllegalStateException; the fourth constructor argument is passed as
     * false by position.
     */
    fun toStory(response: StoryResponse?): Story {
        checkNotNull(response) { "no story" }
        return Story(response.id, response.title, response.imageUrl, false, response.subtitle, response.video, response.info)
    }

    /**
     * The elements are typed nullable, so a null inside the stored list is read back as null; a
     * missing row gives an empty list.
     */
    fun toViewedStoriesIds(entity: ViewedStoriesEntity?): List<String?> =
        entity?.let { EntityJson.fromBody<List<String?>>(it.body) }.orEmpty()

    /**
     * Takes non-null ids, so the list written holds no nulls.
     */
    fun toViewedStoriesEntities(ids: List<String>) = ViewedStoriesEntity(EntityJson.toBody(ids), ID)

    private companion object {
        const val ID = "viewed_stories"
    }
}
