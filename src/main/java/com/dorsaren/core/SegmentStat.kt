package com.dorsaren.core

/**
 * Download statistics of one segment, handed to the segment stat listener.
 */
data class SegmentStat(
    val timestamp: Long,
    val url: String,
    val uri: String,
    val quality: Int,
    val type: Int,
    val duration: Long,
    val bufferSize: Float,
    val timeout: Long?,
    val result: SegmentStatResult,
    val ttfb: Long,
    val ttlb: Long,
)
