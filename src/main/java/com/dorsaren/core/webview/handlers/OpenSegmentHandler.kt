/*
 * Answers a request to open a segment. It acts only when the message is an OpenSegmentParams; the
 * JSON body is parsed separately into SegmentOpenParams to get the segment id. It takes a buffer
 * already waiting for that id or creates a new one. It returns a response whose stream reads from
 * that buffer, registers a holder linking the request to the buffer, and starts the
 * open-to-download timing.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.Moshi
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.metrics.milestones.SegmentOpenToDownloadMilestone
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.JsonValue
import com.dorsaren.core.webview.PendingBuffers
import com.dorsaren.core.webview.RequestsHolder
import com.dorsaren.core.webview.UnprocessedRequestException
import com.dorsaren.core.webview.params.SegmentOpenParams
import com.dorsaren.core.webview.segment_buffer.SegmentBufferFactory

internal class OpenSegmentHandler(
    private val moshi: Moshi,
    private val requestHolder: RequestsHolder,
    private val pendingBuffers: PendingBuffers,
    private val segmentBufferFactory: SegmentBufferFactory,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
) : ResolveHandler {

    private val adapter by lazy { moshi.adapter(SegmentOpenParams::class.java) }

    /**
     * Returning null means "not handled": wrong message type, null JSON, no segment id, or an id
     * that is already registered.
     */
    override fun invoke(message: Any?, json: JsonValue): ResponseInternal? {
        if (message !is OpenSegmentParams) {
            return null
        }
        val params = try {
            adapter.fromJson(json.rawJson)
        } catch (error: Exception) {
            // Any parse failure becomes UnprocessedRequestException carrying the detailed message,
            // instead of a null result.
            throw UnprocessedRequestException(error.detailedMessage())
        } ?: return null
        val segmentId = params.segmentId ?: return null
        // A duplicate id is logged and rejected without replacing the existing holder, so only the
        // first open per id gets a buffer.
        if (requestHolder.contains(segmentId)) {
            android.util.Log.e(
                Log.TAG,
                Log.getName(Throwable()) + " " + "request holder already contains segmentId:$segmentId"
            )
            return null
        }
        val buffer = pendingBuffers.takeSegmentBuffer(segmentId)
            ?: segmentBufferFactory.create(
                segmentId = segmentId
            )
        val response = ResponseInternal(
            uri = message.request.uri,
            stream = buffer.inputStream()
        )
        val holder = RequestsHolder.SegmentRequestHolder(
            requestInternal = message.request,
            segmentId = segmentId,
            segmentBuffer = buffer
        )

        // The timing starts from when the open request was sent, not from when it was handled
        // here.
        timeMilestoneMeasurer.startMeasure(
            SegmentOpenToDownloadMilestone(
                segmentId = segmentId,
                timestamp = message.sendOpenSegmentTimestamp
            )
        )
        // The holder is registered only after everything else has been built, so the id is never
        // left registered when an earlier step fails.
        requestHolder.put(segmentId, holder)
        return response
    }

    data class OpenSegmentParams(
        val request: RequestInternal,
        val sendOpenSegmentTimestamp: Long
    )
}
