/*
 * Per-segment transfer stats: ids, timeouts, size, connection flag and peering mode.
 */
package com.dorsaren.core

data class SegmentStatResult(
    val segmentId: String,
    val sourceId: String,
    val targetId: String,
    val waitTimeout: Long,
    val downloadTimeout: Long,
    val size: Long,
    val connected: Boolean,
    val mode: PeeringMode
)
