package ru.vellanix.playersdk.atv

import android.media.MediaCodecInfo
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.os.Looper
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import java.net.InetSocketAddress
import java.time.Duration

/**
 * Test helpers: a local HTTP server for the 2 s two-variant HLS stream made with ffmpeg
 * (src/test/resources/atv-hls), main-looper idling with real waits for the player's threads, and
 * pass-through H.264/AAC decoders so that the stream's tracks count as supported.
 */
object AtvTestStream {
    private var server: HttpServer? = null

    /** Base url of the stream folder; any missing name answers 404. */
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val name = exchange.requestURI.path.substringAfterLast('/')
            val bytes = AtvTestStream::class.java.getResourceAsStream("/atv-hls/$name")?.readBytes()
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            }
            exchange.close()
        }
        server.start()
        this.server = server
        return "http://127.0.0.1:${server.address.port}/hls"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    fun idleUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // The player's own thread waits on the (Robolectric) clock: advance it with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    fun registerDecoders() {
        for ((name, mime) in listOf("atv.test.avc" to MediaFormat.MIMETYPE_VIDEO_AVC, "atv.test.aac" to MediaFormat.MIMETYPE_AUDIO_AAC)) {
            val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, mime) }
            val isVideo = mime == MediaFormat.MIMETYPE_VIDEO_AVC
            val builder = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format)
                .setIsEncoder(false)
            if (isVideo) {
                builder.setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                    .setProfileLevels(arrayOf(CodecProfileLevel().apply {
                        profile = CodecProfileLevel.AVCProfileHigh
                        level = CodecProfileLevel.AVCLevel51
                    }))
            }
            val capabilities = builder.build()
            ShadowMediaCodecList.addCodec(
                MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false).setCapabilities(capabilities).build(),
            )
            ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(100_000, 100_000) { input, output -> output.put(input) })
        }
        // ExoPlayer keeps decoder look-ups in a static cache that outlives a test: an earlier test
        // of the same sandbox that played without these decoders would leave the tracks unsupported.
        MediaCodecUtil.clearDecoderInfoCache()
    }
}
