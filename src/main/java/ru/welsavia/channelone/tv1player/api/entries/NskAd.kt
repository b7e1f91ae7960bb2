/*
 * Gson maps an ad payload onto these nullable fields by their snake_case JSON keys, so a key
 * missing from the payload leaves its field null.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class NskAd(

    @SerializedName("bundle_id")
    val bundleId: String?,

    @SerializedName("stream_id")
    val streamId: String?,

    /**
     * LMT
     * Limit ad tracking
     */
    @SerializedName("lmt")
    val lmt: Int?,

    @SerializedName("uid")
    val uid: String?,

    @SerializedName("gaid")
    val gaid: String?
)
