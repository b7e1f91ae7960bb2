package nskobfuscated.response

/** A story's card as the server sends it. */
data class StoryPreviewResponse(
    val id: String,
    val title: String,
    val imageUrl: String,
    val imageFull: String,
)
