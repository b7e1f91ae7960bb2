/*
 * Sends segment and manifest requests to the page through the message dispatcher. For a segment,
 * the configured getters work out its type and quality from the URI, and the resolver then picks
 * its source. A segment whose source is the CDN is rejected with UnprocessedRequestException
 * before any message is sent. A manifest request sends a notification and then loads the manifest
 * through ManifestLoader. release() empties the shared RequestsHolder.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentSource
import com.dorsaren.core.SegmentType
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.webview.messages.MessagesDispatcher
import kotlin.coroutines.cancellation.CancellationException

internal class RequestsFacade(
    private val messagesDispatcher: MessagesDispatcher,
    private val manifestLoader: ManifestLoader,
    private val requestsHolder: RequestsHolder,
    configuration: TeleportConfiguration
) {

    private val segmentTypeGetter = configuration.segmentTypeGetter
    private val segmentResolver = configuration.segmentResolver
    private val qualityGetter = configuration.qualityGetter

    suspend fun requestSegment(requestInternal: RequestInternal): ResponseInternal {
        val segmentUri = requestInternal.uri
        val type = segmentTypeGetter.invoke(segmentUri)
        val quality = qualityGetter.invoke(segmentUri)

        // This local name hides the field of the same name; it holds the resolved SegmentSource,
        // not the resolver.
        val segmentResolver = segmentResolver.invoke(
            segmentUri,
            type,
            quality
        )
        if (segmentResolver == SegmentSource.CDN) {
            throw UnprocessedRequestException("Source for segment is CDN")
        }
        // Any failure while dispatching, other than cancellation, is rethrown as
        // UnprocessedRequestException with the original as cause, so callers handle a single exception type.
        return try {
            messagesDispatcher.sendRequestSegmentMessage(requestInternal, type, quality)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Exception) {
            throw UnprocessedRequestException(throwable)
        }
    }

    fun requestManifest(requestInternal: RequestInternal): ResponseInternal {
        // The page is told about the manifest URI first; the manifest is then loaded on the
        // calling thread.
        messagesDispatcher.sendManifestMessage(requestInternal.uri)
        return manifestLoader.loadManifest(requestInternal)
    }

    fun release() {
        requestsHolder.clear()
    }

}
