/*
 * Holds the like count from the response, which is null if the key is absent.
 */
package com.zentafen.club.data.remote.response

import com.google.gson.annotations.SerializedName

data class ApiLikesData(
    @SerializedName("likes")
    val likes: Int?
)
