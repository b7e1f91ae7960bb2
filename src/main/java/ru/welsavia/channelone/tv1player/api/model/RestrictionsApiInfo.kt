/*
 * Holds restriction API endpoints, a replacement URL and a refresh period.
 */
package ru.welsavia.channelone.tv1player.api.model

class RestrictionsApiInfo(
    val restrictionsApiUrl: String,
    val restrictionsApiUrls: List<String>,
    val restrictionsReplacementUrl: String,
    val restrictionsRefreshPeriod: Long
) {
    fun isValid(): Boolean {
        // True if either source has an endpoint, so an empty single URL with one list entry still
        // counts as valid.
        return restrictionsApiUrl.isNotEmpty() || restrictionsApiUrls.isNotEmpty()
    }
}
