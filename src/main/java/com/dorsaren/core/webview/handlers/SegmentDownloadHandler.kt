/*
 * Serves a download request from the page as a cold Flow. It parses the params, finds the
 * segment's buffer in RequestsHolder, stops the open-to-download measure, and times the download
 * as an ndr or cdn milestone. It then streams the HTTP body into the buffer and emits one
 * SegmentLoadResult. On failure the error is written to the buffer, so its readers wake with it,
 * and is then rethrown out of the flow.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.SegmentId
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.metrics.milestones.SegmentDownloadCdnMilestone
import com.dorsaren.core.metrics.milestones.SegmentDownloadNodrMilestone
import com.dorsaren.core.metrics.milestones.SegmentOpenToDownloadMilestone
import com.dorsaren.core.metrics.milestones.TimeMilestone
import com.dorsaren.core.webview.HttpLoader
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.JsonValue
import com.dorsaren.core.webview.RequestsHolder
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeout
import java.io.IOException

/**
 * "segment.download": the page asks native code to fetch an open segment over HTTP, from the CDN
 * ("cdn") or from another url within a timeout ("ndr"), into the segment's buffer.
 */
class SegmentDownloadHandler internal constructor(
    moshi: Moshi,
    private val httpLoader: HttpLoader,
    private val requestsHolder: RequestsHolder,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
) : Handler {

    /**
     * The base class is abstract, so parsing into it depends on the given Moshi choosing the
     * subclass.
     */
    private val adapter = moshi.adapter(SegmentDownloadParams::class.java)

    override fun invoke(json: JsonValue): Flow<JsonRepresented> = flow {
        val params = adapter.fromJson(json.rawJson) ?: throw InvalidParamsException(json)
        val segmentId = params.segmentId
        val buffer = requestsHolder.getRequestBuffer(segmentId)
        // For an unknown segment, a reply saying so is emitted; no measure is touched and nothing
        // is downloaded.
        if (buffer == null) {
            emit(unknownSegmentIdRequest(segmentId, "SegmentDownloadHandler"))
            return@flow
        }
        timeMilestoneMeasurer.stopMeasure(SegmentOpenToDownloadMilestone(segmentId))
        val milestone: TimeMilestone = when (params) {
            is NodrSegmentDownloadParams -> SegmentDownloadNodrMilestone(segmentId)
            is CdnSegmentDownloadParams -> SegmentDownloadCdnMilestone(segmentId)
        }
        timeMilestoneMeasurer.startMeasure(milestone)
        // One wall-clock start is used for both ttfb and ttlb. For example, a start at 1000 ms,
        // headers at 1120 ms and the body written at 1500 ms give ttfb 120 and ttlb 500.
        val start = System.currentTimeMillis()
        var ttfb = 0L
        val size = try {
            val download = suspend {
                // The call's own timeout ends a blocked ndr request; withTimeout cannot interrupt it.
                val response = httpLoader.load(params.url, requestsHolder.getRequestHeaders(segmentId), (params as? NodrSegmentDownloadParams)?.timeout ?: 0)
                ttfb = System.currentTimeMillis() - start
                val body = response.body
                // An error status or a missing body closes the response and becomes an
                // IOException, so it goes through the same catch as network errors.
                if (!response.isSuccessful || body == null) {
                    response.close()
                    throw IOException("HTTP ${response.code} ${response.message}")
                }
                // Returns the number of bytes written, which becomes payloadSize.
                buffer.write(body.source())
            }
            // Only ndr is bounded by coroutine time. Its timeout throws
            // TimeoutCancellationException, which is an Exception, so the catch below records it
            // in the buffer too.
            if (params is NodrSegmentDownloadParams) withTimeout(params.timeout) { download() } else download()
        } catch (e: Exception) {
            buffer.writeError(e)
            throw e
        } finally {
            // Runs on success and on failure alike, so the started milestone is stopped either
            // way.
            timeMilestoneMeasurer.stopMeasure(milestone)
        }
        // Reached only after a successful write, so the status is "ok"; failures leave the flow as
        // exceptions.
        emit(SegmentLoadResult("ok", SegmentLoadStat(size, ttfb, System.currentTimeMillis() - start)))
    }

    sealed class SegmentDownloadParams {
        abstract val type: String
        abstract val segmentId: SegmentId
        abstract val url: String
    }

    @JsonClass(generateAdapter = true)
    data class CdnSegmentDownloadParams(
        override val type: String,
        override val segmentId: SegmentId,
        override val url: String,
    ) : SegmentDownloadParams()

    @JsonClass(generateAdapter = true)
    data class NodrSegmentDownloadParams(
        override val type: String,
        override val segmentId: SegmentId,
        override val url: String,
        val timeout: Long,
    ) : SegmentDownloadParams()

    @JsonClass(generateAdapter = true)
    data class SegmentLoadStat(
        val payloadSize: Long,
        val ttfb: Long,
        val ttlb: Long,
    )

    @JsonClass(generateAdapter = true)
    data class SegmentLoadResult(
        val status: String,
        val stat: SegmentLoadStat,
    ) : JsonRepresented {
        override fun toJson(moshi: Moshi): String = moshi.adapter(SegmentLoadResult::class.java).toJson(this)
    }
}
