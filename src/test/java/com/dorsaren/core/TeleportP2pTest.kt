/*
 * Runs the SDK's peer-to-peer path end to end under Robolectric. A first data-source open launches
 * the hidden WebView and the local websocket server. Reflection then pulls the private facade,
 * WebView and launch state out of TeleportApi, and the test answers the bridge calls itself. Each
 * segment test keeps the same order: finish the config handshake until the launch state is ready,
 * start a reader thread that blocks in open, answer the "segment.open" script through the bridge,
 * and then feed bytes or a download message. Main-looper work runs only when idleUntil idles it,
 * so waits on page-side state use that helper while blocking SDK calls run on their own threads.
 */
package com.dorsaren.core

import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.webview.JavaScriptBridge
import com.dorsaren.core.webview.WebViewLaunchState
import com.dorsaren.sdk.TeleportDataSourceFactory
import com.google.android.exoplayer2.upstream.DataSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import java.io.ByteArrayOutputStream
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The test plays the page's script: it takes the bridge from the hidden WebView, answers
 * "segment.open" and sends the segment over the SDK's local websocket; the ExoPlayer data source
 * reads it.
 */
@RunWith(RobolectricTestRunner::class)
class TeleportP2pTest {

    /**
     * Polls the condition, and between checks runs the tasks posted to the main looper, where the
     * SDK's WebView work lands; without idling, a condition that depends on that work would never
     * turn true.
     */
    private fun idleUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // Checked only while the condition is false, so a condition that is already true
            // returns at once; with the default 20 000 ms, a wait that never succeeds fails with
            // "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Starts the page with a first request (it goes to HTTP, where nothing listens) and plays the
     * page's config handshake until it takes segments; gives the WebView's shadow and the bridge.
     */
    private fun readyPage(api: TeleportApi, factory: TeleportDataSourceFactory): Pair<ShadowWebView, JavaScriptBridge> {
        // The open runs on its own thread and is expected to fail, because port 9 on loopback has
        // no listener; the failure is swallowed, the join caps the wait at 10 s, and what matters
        // is that the page gets launched.
        Thread { runCatching { factory.createDataSource().open(DataSpec(Uri.parse("http://127.0.0.1:9/live/a1.ts"))) } }
            .apply { start(); join(10_000) }
        // These are private fields read by reflection, so renaming webViewFacade, webView or
        // readyState breaks every test that uses them.
        val facade = api.javaClass.getDeclaredField("webViewFacade").apply { isAccessible = true }.get(api)
        val webView = facade.javaClass.getDeclaredField("webView").apply { isAccessible = true }.get(facade) as WebView
        val shadowWebView = shadowOf(webView)
        // Once loadDataWithBaseURL has been recorded, the page is loaded and its "androidBridge"
        // interface can be fetched.
        idleUntil { shadowWebView.lastLoadDataWithBaseURL != null }
        val bridge = shadowWebView.getJavascriptInterface("androidBridge") as JavaScriptBridge
        // Follows the handshake order: read the config first, then report "config" with an empty
        // JSON array.
        bridge.getConfig()
        bridge.send("config", "[]")
        val readyState = facade.javaClass.getDeclaredField("readyState").apply { isAccessible = true }.get(facade) as WebViewLaunchState
        // Segment opens are only sent to the page after this flag is set; until then they go to
        // HTTP, as the first open shows.
        idleUntil { readyState.isReadyForSegments }
        return shadowWebView to bridge
    }

    @Test
    fun websocketFramesServeTheSegmentToTheDataSource() {
        val configuration = TeleportConfiguration.Builder("key").build()
        val api = TeleportApi(RuntimeEnvironment.getApplication(), configuration)
        val factory = TeleportDataSourceFactory(api)

        // The first request starts the page and the websocket; the page isn't ready, so it goes
        // to HTTP, where nothing listens.
        var firstFailed = false
        Thread {
            firstFailed = runCatching { factory.createDataSource().open(DataSpec(Uri.parse("http://127.0.0.1:9/live/a1.ts"))) }.isFailure
        }.apply { start(); join(10_000) }
        // The first open fails because it went to the unreachable HTTP origin rather than to the
        // page.
        assertTrue(firstFailed)

        val facade = api.javaClass.getDeclaredField("webViewFacade").apply { isAccessible = true }.get(api)
        val webView = facade.javaClass.getDeclaredField("webView").apply { isAccessible = true }.get(facade) as WebView
        val shadowWebView = shadowOf(webView)
        idleUntil { shadowWebView.lastLoadDataWithBaseURL != null }
        val bridge = shadowWebView.getJavascriptInterface("androidBridge") as JavaScriptBridge
        val wsUrl = JSONObject(bridge.getConfig()).getString("webSocketUrl")
        assertTrue(wsUrl, wsUrl.startsWith("ws://127.0.0.1:"))
        bridge.send("config", "[]")
        val readyState = facade.javaClass.getDeclaredField("readyState").apply { isAccessible = true }.get(facade) as WebViewLaunchState
        idleUntil { readyState.isReadyForSegments }

        val opened = CountDownLatch(1)
        // OkHttp connects the way the page would; the latch makes sure the server has a client
        // before any segment is requested.
        val socket = OkHttpClient().newWebSocket(Request.Builder().url(wsUrl).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) = opened.countDown()
        })
        assertTrue(opened.await(10, TimeUnit.SECONDS))

        // Holds 3000 bytes cycling through 0 to 250, so a dropped, duplicated or reordered chunk
        // changes the result; read in 1024-byte chunks this arrives as 1024, 1024 and 952 bytes,
        // followed by -1.
        val payload = ByteArray(3000) { (it % 251).toByte() }
        val out = ByteArrayOutputStream()
        var readError: Throwable? = null
        val segmentOpened = CountDownLatch(1)
        // open blocks until the page resolves "segment.open", and read blocks until frames arrive,
        // so both run off the test thread; any error is kept in readError and rethrown after the
        // join.
        val reader = Thread {
            try {
                val source = factory.createDataSource()
                source.open(DataSpec(Uri.parse("http://127.0.0.1:9/live/a2.ts")))
                // Lets the test hold back the data frame until open has returned.
                segmentOpened.countDown()
                val chunk = ByteArray(1024)
                while (true) {
                    val n = source.read(chunk, 0, chunk.size)
                    if (n < 0) break
                    out.write(chunk, 0, n)
                }
                source.close()
            } catch (e: Throwable) {
                readError = e
            }
        }.apply { start() }

        // The SDK reaches the page through evaluateJavascript; the script checked here is the one
        // that names a2.ts.
        idleUntil { shadowWebView.lastEvaluatedJavascript?.contains("segment.open") == true }
        val js = shadowWebView.lastEvaluatedJavascript
        // The request id is the last quoted argument of the call, so a script ending in
        // "android-5") gives android-5; if the script ends differently, find returns null and !!
        // throws.
        val requestId = Regex("\"(android-\\d+)\"\\)$").find(js)!!.groupValues[1]
        assertTrue(js, js.contains("a2.ts"))
        // Completes the SDK's evaluateJavascript callback with a null result before the answer
        // comes through the bridge.
        shadowWebView.lastEvaluatedJavascriptCallback.onReceiveValue(null)
        // Resolves the request as the page would; the data frame below has to carry the segment id
        // given here.
        bridge.resolve(requestId, "{\"segmentId\":\"0a1b2c3d\"}")

        // Waits until open has returned (or failed), so the frame reaches a segment the SDK
        // already knows about.
        idleUntil { segmentOpened.count == 0L || readError != null }
        // The first four bytes, 0a 1b 2c 3d, match the segment id resolved above; they are
        // followed by the byte 0x80 and then the 3000 payload bytes, making 3005 bytes in one
        // binary frame.
        val frame = byteArrayOf(0x0a, 0x1b, 0x2c, 0x3d, 0x80.toByte()) + payload
        socket.send(frame.toByteString())
        reader.join(20_000)
        // An error on the reader thread is rethrown here, so the test fails with the reader's own
        // stack trace.
        readError?.let { throw it }
        assertArrayEquals(payload, out.toByteArray())
        socket.close(1000, null)
        api.release()
    }

    @Test
    fun aSegmentThePageNeverOpensFallsBackToHttpInsteadOfHanging() {
        val api = TeleportApi(RuntimeEnvironment.getApplication(), TeleportConfiguration.Builder("key").build())
        val factory = TeleportDataSourceFactory(api)
        // Only the shadow is taken from the pair, since the page never resolves anything through
        // the bridge.
        val (shadowWebView) = readyPage(api, factory)

        // The page takes "segment.open" but never answers it.
        var opened: Result<Long>? = null
        val reader = Thread {
            opened = runCatching { factory.createDataSource().open(DataSpec(Uri.parse("http://127.0.0.1:9/live/a2.ts"))) }
        }.apply { start() }
        idleUntil { shadowWebView.lastEvaluatedJavascript?.contains("segment.open") == true }
        // The evaluateJavascript callback completes, but resolve is never called for this request
        // id.
        shadowWebView.lastEvaluatedJavascriptCallback.onReceiveValue(null)
        // Within the default 20 s, the SDK's open has to give up on its own; if it hangs, the wait
        // fails with "timed out".
        idleUntil { !reader.isAlive }
        // The failure comes from the HTTP fallback to port 9, where nothing listens.
        assertTrue(opened!!.isFailure)
        api.release()
    }

    @Test
    fun startingTheWebsocketAgainBeforeAnyClientKeepsTheRunningServer() {
        val api = TeleportApi(RuntimeEnvironment.getApplication(), TeleportConfiguration.Builder("key").build())
        // This open only serves to launch the page and the websocket server; its result is
        // ignored.
        Thread { runCatching { TeleportDataSourceFactory(api).createDataSource().open(DataSpec(Uri.parse("http://127.0.0.1:9/live/a1.ts"))) } }
            .apply { start(); join(10_000) }
        val facade = api.javaClass.getDeclaredField("webViewFacade").apply { isAccessible = true }.get(api)
        val webView = facade.javaClass.getDeclaredField("webView").apply { isAccessible = true }.get(facade) as WebView
        idleUntil { shadowOf(webView).lastLoadDataWithBaseURL != null }
        val webSocket = facade.javaClass.getDeclaredField("webSocketFacade").apply { isAccessible = true }.get(facade) as WebSocketFacade
        val url = webSocket.getWebSocketUrl()
        // A second start happens while no client has connected yet; equal URLs before and after
        // show that the same server, on the same port, was kept.
        webSocket.startWebSocket()
        assertEquals(url, webSocket.getWebSocketUrl())
        api.release()
    }

    @Test
    fun anNdrDownloadFromAStalledServerFailsWithinItsTimeout() {
        val api = TeleportApi(RuntimeEnvironment.getApplication(), TeleportConfiguration.Builder("key").build())
        val factory = TeleportDataSourceFactory(api)
        // Both the shadow and the bridge are used, because this test also sends a download message
        // through the bridge.
        val (shadowWebView, bridge) = readyPage(api, factory)

        var readError: Throwable? = null
        val segmentOpened = CountDownLatch(1)
        val reader = Thread {
            try {
                val source = factory.createDataSource()
                source.open(DataSpec(Uri.parse("http://127.0.0.1:9/live/a2.ts")))
                segmentOpened.countDown()
                // A single read, which blocks until the download either delivers data or fails.
                source.read(ByteArray(1024), 0, 1024)
            } catch (e: Throwable) {
                readError = e
            }
        }.apply { start() }
        idleUntil { shadowWebView.lastEvaluatedJavascript?.contains("segment.open") == true }
        val requestId = Regex("\"(android-\\d+)\"\\)$").find(shadowWebView.lastEvaluatedJavascript)!!.groupValues[1]
        shadowWebView.lastEvaluatedJavascriptCallback.onReceiveValue(null)
        bridge.resolve(requestId, "{\"segmentId\":\"0a1b2c3d\"}")
        idleUntil { segmentOpened.count == 0L || readError != null }

        // The server takes the connection and never answers; the client's read timeout is 10 s.
        ServerSocket(0).use { server ->
            val started = System.currentTimeMillis()
            // ServerSocket(0) binds a free port and never calls accept, yet the OS still completes
            // the connection, so the client sends its request and waits for a reply that never
            // comes. This "ndr" message points at that server for the resolved segment id, with a
            // timeout field of 500.
            bridge.send("segment.download", "{\"type\":\"ndr\",\"segmentId\":\"0a1b2c3d\",\"url\":\"http://127.0.0.1:${server.localPort}/a2.ts\",\"timeout\":500}")
            reader.join(20_000)
            assertTrue(readError != null)
            // If the reader were still alive after the join, readError would stay null and fail
            // the check above; the elapsed time from sending the message must also stay under 5
            // 000 ms.
            assertTrue(System.currentTimeMillis() - started < 5_000)
        }
        api.release()
    }
}
