/*
 * Sends a like or dislike reaction as its lowercase JSON name.
 */
package com.zentafen.club.data.remote.params

import com.google.gson.annotations.SerializedName

enum class LikeType {
    @SerializedName("like")
    LIKE,

    @SerializedName("dislike")
    DISLIKE
}
