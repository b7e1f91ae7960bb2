/*
 * Maps the video platform names found in JSON, including the dotted uma.media, to enum constants
 * via Gson.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiVideoPlatformName {
    @SerializedName("sportbox")
    SPORTBOX,

    @SerializedName("uma.media")
    UMA_MEDIA,

    @SerializedName("webcaster")
    WEBCASTER
}
