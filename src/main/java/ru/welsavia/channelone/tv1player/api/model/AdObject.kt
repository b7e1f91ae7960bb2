package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.api.entries.AdEntry

/** An ad source the player hands to the ad SDK. */
sealed class AdObject {
    abstract val upid: Int?

    data class Modern(val adServerUrl: String, override val upid: Int? = null) : AdObject()

    data class YandexInstream(
        val yandexAdsNetworkPageId: String,
        val yandexAdsNetworkCategory: String?,
        val yandexAdsNetworkParams: HashMap<String, String>,
        override val upid: Int? = null
    ) : AdObject()

    data class Nsk(
        val bundleId: String?,
        val streamId: String?,
        val lmt: Int,
        override val upid: Int? = null
    ) : AdObject()

    companion object {
        private const val TYPE_YANDEX = "yandex"
        private const val TYPE_NSK = "nsk"

        /** Null for an entry without what its type needs. */
        @JvmStatic
        fun toAdObject(entry: AdEntry): AdObject? = when (entry.type) {
            TYPE_YANDEX -> entry.yandexPageId?.let {
                YandexInstream(it, entry.yandexCategory, HashMap(entry.yandexParams.orEmpty()), entry.upid)
            }
            TYPE_NSK -> entry.nsk?.let { Nsk(it.bundleId, it.streamId, it.lmt ?: 0, entry.upid) }
            else -> entry.url?.takeIf { it.isNotEmpty() }?.let { Modern(it, entry.upid) }
        }

        /** Ads meant for the given SCTE-35 upid, plus those meant for any. */
        @JvmStatic
        fun filterByUpid(ads: List<AdObject>, upid: Int?): List<AdObject> =
            ads.filter { it.upid == null || it.upid == upid }
    }
}
