/*
 * Immutable holder of allowed and forbidden country lists and an optional geo-restriction
 * replacement source.
 */
package ru.welsavia.channelone.tv1player.api.model

class GeoBlockApiInfo(
    val allowedCountries: List<String>,
    val forbiddenCountries: List<String>,
    val geoRestrictionsReplacementMimeType: String,
    val geoRestrictionsReplacementUrl: String?
)
