/*
 * Holds peer-to-peer settings: an API key, segment type lists and a mutable script URL.
 */
package ru.welsavia.channelone.tv1player.p2p.model

import com.dorsaren.core.SegmentType

internal data class TeleportConfig(
    val apiKey: String?,
    val segmentTypes: List<String>,
    val segmentTypesV2: Map<SegmentType, List<String>>,
    var scriptUrl: String?,
)
