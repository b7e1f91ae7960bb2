/*
 * Sends each request through the WebView facade and wraps its response as a success. A request the
 * facade reports as unprocessable goes to the HTTP handler instead, and any other exception
 * becomes an error result.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.http.HandlerResult
import com.dorsaren.core.http.HttpRequestHandler
import com.dorsaren.core.http.RequestHandler
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.utils.Log
import kotlin.coroutines.cancellation.CancellationException

internal class WebRequestHandler(
    private val webViewFacade: WebViewFacade,
    private val httpRequestHandler: HttpRequestHandler,
) : RequestHandler {
    override suspend fun handle(request: RequestInternal): HandlerResult {
        return try {
            val result = webViewFacade.request(request)
            return HandlerResult.Success(response = result)
        } catch (e: UnprocessedRequestException) {
            // Requests the WebView cannot process fall back to the plain HTTP handler
            Log.d(e.message ?: "")
            httpRequestHandler.handle(request)
        } catch (e: CancellationException) {
            // Rethrowing lets the calling coroutine stop; without this clause the generic catch
            // below would turn cancellation into an Error result.
            throw e
        } catch (e: Exception) {
            return HandlerResult.Error(e)
        }
    }

    override fun release() {
        webViewFacade.release()
    }
}
