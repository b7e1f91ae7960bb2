/*
 * Holds an optional ad schedule URL, a required restrictions API URL and optional skip-disabled ad
 * types.
 */
package ru.welsavia.channelone.tv1player.player.model

data class OrbitDependentlyDataSource(
    val adInjectionsScheduleUrl: String?,
    val adRestrictionsApiUrl: String,
    val adSkipButtonDisabledPositions: List<AdType>?,
)
