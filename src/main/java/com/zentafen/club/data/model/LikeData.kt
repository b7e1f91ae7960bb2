/*
 * Records the like state for the item with the given source id.
 */
package com.zentafen.club.data.model

data class LikeData(val sourceId: String, val isLiked: Boolean)
