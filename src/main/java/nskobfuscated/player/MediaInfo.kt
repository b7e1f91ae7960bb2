package nskobfuscated.player

import nskobfuscated.media.AgeRestriction

/**
 * What is known of the media item the player has: its id, title and age restriction.
 */
data class MediaInfo(
    val contentId: String?,
    val title: String?,
    val ageRestriction: AgeRestriction?,
)
