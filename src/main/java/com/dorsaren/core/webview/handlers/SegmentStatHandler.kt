/*
 * Parses the page's stat JSON into SegmentStatDto, maps it to the public SegmentStat, and passes
 * it to the configuration's listener. It then emits EmptyJson as the reply. When no listener is
 * set, the stat is dropped but the reply is still sent.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentStat
import com.dorsaren.core.SegmentStatResult
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.JsonValue
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * "segment.stat": the page reports a finished segment; the statistics go to the configured
 * listener.
 */
class SegmentStatHandler internal constructor(
    private val configuration: TeleportConfiguration,
    moshi: Moshi,
) : Handler {

    /**
     * KotlinJsonAdapterFactory is added last, so generated adapters still take precedence and
     * reflection covers classes without one, such as SegmentStatResultDto.
     */
    private val adapter = moshi.newBuilder().addLast(KotlinJsonAdapterFactory()).build()
        .adapter(SegmentStatDto::class.java)

    override fun invoke(json: JsonValue): Flow<JsonRepresented> = flow {
        val dto = adapter.fromJson(json.rawJson) ?: throw InvalidParamsException(json)
        configuration.segmentStatListener?.invoke(dto.toSegmentStat())
        emit(EmptyJson)
    }

    /**
     * Flattens the nested parts: the request fields plus the timings' ttfb and ttlb become
     * top-level fields, and result is rebuilt field by field as a SegmentStatResult.
     */
    private fun SegmentStatDto.toSegmentStat() = SegmentStat(
        timestamp = timestamp,
        url = request.url,
        uri = request.uri,
        quality = request.quality,
        type = request.type,
        duration = request.duration,
        bufferSize = request.bufferSize,
        timeout = request.timeout,
        result = with(result) {
            SegmentStatResult(segmentId, sourceId, targetId, waitTimeout, downloadTimeout, size, connected, mode)
        },
        ttfb = timings.ttfb,
        ttlb = timings.ttlb,
    )

    @JsonClass(generateAdapter = true)
    data class SegmentStatDto(
        val timestamp: Long,
        val result: SegmentStatResultDto,
        val request: DownloadRequestDataDto,
        val timings: RequestTimingDto,
    )

    data class SegmentStatResultDto(
        val segmentId: String,
        val sourceId: String,
        val targetId: String,
        val waitTimeout: Long,
        val downloadTimeout: Long,
        val size: Long,
        val connected: Boolean,
        val mode: PeeringMode,
    )

    @JsonClass(generateAdapter = true)
    data class DownloadRequestDataDto(
        val url: String,
        val uri: String,
        val quality: Int,
        val type: Int,
        val duration: Long,
        val bufferSize: Float,
        val timeout: Long?,
    )

    /**
     * The keys keep the page's snake_case names, and only ttfb and ttlb are carried into
     * SegmentStat.
     */
    @Suppress("PropertyName")
    @JsonClass(generateAdapter = true)
    data class RequestTimingDto(
        val req_start: Long,
        val tthave: Long,
        val ttsent: Long,
        val ttfb: Long,
        val ttlb: Long,
        val ttfinish: Long,
    )
}
