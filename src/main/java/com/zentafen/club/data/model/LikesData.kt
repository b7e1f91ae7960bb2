/*
 * Wraps a single like count.
 */
package com.zentafen.club.data.model

data class LikesData(val likes: Int)
