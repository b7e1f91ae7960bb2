/*
 * Pairs a content media id with its content state code, as one immutable value.
 */
package ru.vellanix.playersdk.atv.statistics.matchtv

public data class MediaStatisticsParameters(
    val contentMediaId: ContentMediaId,
    val mediaStateCode: MediaStateCode
)
