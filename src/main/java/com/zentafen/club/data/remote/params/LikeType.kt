package com.zentafen.club.data.remote.params

import nskobfuscated.annotations.SerializedName

enum class LikeType {
    @SerializedName("like")
    LIKE,

    @SerializedName("dislike")
    DISLIKE
}
