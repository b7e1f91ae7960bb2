/*
 * Holds one segment id and is read from and written to JSON through Moshi.
 */
package com.dorsaren.core.webview.params

import com.squareup.moshi.JsonClass
import com.dorsaren.core.SegmentId

@JsonClass(generateAdapter = true)
internal data class SegmentOpenParams(
    val segmentId: SegmentId
)
