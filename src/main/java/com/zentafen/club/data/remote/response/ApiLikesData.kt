package com.zentafen.club.data.remote.response

import nskobfuscated.annotations.SerializedName

data class ApiLikesData(
    @SerializedName("likes")
    val likes: Int?
)
