/*
 * Carries what the tracker's ad events need about one ad. Only adType has to be given; every other
 * field defaults to null, so a caller fills in just the fields it knows.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import ru.welsavia.channelone.tv1player.player.model.AdType

/** What the statistics events of an ad carry: its slot, VAST and creative. */
data class AdTrackingData(
    val adType: AdType?,
    val vastUrl: String? = null,
    val creativeUrl: String? = null,
    val mimeType: String? = null,
    val bannerId: String? = null,
    val adTrackingUrl: String? = null,
    val adTrackingFailedHttpStatus: Int? = null,
    val adTrackingFailedErrorCount: Int? = null,
    val adAttemptCounter: Int? = null,
    val erid: String? = null,
    val isAdPod: Boolean? = null,
    val requestAdCount: Int? = null,
    val playAdCount: Int? = null,
) {
    /**
     * contentUrl and contentType are computed on each read from creativeUrl and mimeType. Because
     * they sit in the body rather than the constructor, they are left out of equals, hashCode,
     * toString and copy.
     */
    val contentUrl: String? get() = creativeUrl
    val contentType: String? get() = mimeType
}
