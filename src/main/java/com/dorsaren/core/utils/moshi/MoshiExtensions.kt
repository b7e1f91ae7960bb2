/*
 * Builds a Moshi instance that decodes segment download params by their "type" field and uses this
 * package's own adapters for SegmentId and PeeringMode.
 */
package com.dorsaren.core.utils.moshi

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.handlers.SegmentDownloadHandler

internal fun Moshi.Builder.buildConfigured(): Moshi = 
    add(
        PolymorphicJsonAdapterFactory.of(SegmentDownloadHandler.SegmentDownloadParams::class.java, "type")
            .withSubtype(SegmentDownloadHandler.NodrSegmentDownloadParams::class.java, "ndr")
            .withSubtype(SegmentDownloadHandler.CdnSegmentDownloadParams::class.java, "cdn")
    )
        .add(SegmentId::class.java, SegmentIdJsonAdapter())
        .add(PeeringMode::class.java, PeeringModeJsonAdapter())
        .build()
