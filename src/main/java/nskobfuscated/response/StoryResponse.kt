package nskobfuscated.response

import com.zentafen.club.data.model.StoryInfo

/** A story as the server sends it. */
data class StoryResponse(
    val id: String,
    val title: String,
    val imageUrl: String,
    val subtitle: String?,
    val video: String?,
    val info: StoryInfo?,
)
