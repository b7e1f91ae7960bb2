package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/** Ads of one slot position ("preroll", "midroll", "pauseroll") in the config or a programme's EPG. */
data class AdPositionEntry(
    @SerializedName("type") val type: String?,
    @SerializedName("position") val position: String?,
    @SerializedName("ads") private val _ads: List<AdEntry?>?
) {
    val ads: List<AdEntry?> get() = _ads.orEmpty()
}

/** One ad source of a slot: a VAST URL, a Yandex instream block or an NSK stream. */
data class AdEntry(
    @SerializedName("type") val type: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("yandex_page_id") val yandexPageId: String?,
    @SerializedName("yandex_category") val yandexCategory: String?,
    @SerializedName("yandex_params") val yandexParams: Map<String, String>?,
    @SerializedName("nsk") val nsk: NskAd?,
    @SerializedName("scte35_upid") val upid: Int?
)
