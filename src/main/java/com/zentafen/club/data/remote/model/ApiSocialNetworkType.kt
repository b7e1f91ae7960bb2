/*
 * Social network kinds for Gson, internal to this module.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

internal enum class ApiSocialNetworkType {
    @SerializedName("vk")
    VK,
    @SerializedName("tiktok")
    TIKTOK,
    @SerializedName("instagram")
    INSTAGRAM,
    @SerializedName("twitter")
    TWITTER,
    @SerializedName("facebook")
    FACEBOOK,
    @SerializedName("telegram")
    TELEGRAM,
    @SerializedName("youtube")
    YOUTUBE,
    /**
     * Reading accepts both "rutube" and "Rutube"; Gson always writes the lowercase form.
     */
    @SerializedName("rutube", alternate = ["Rutube"])
    RUTUBE
}
