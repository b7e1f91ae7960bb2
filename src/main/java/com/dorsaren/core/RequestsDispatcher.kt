/*
 * Turns a blocking execute call into handler work on an IO coroutine scope. The request is
 * wrapped, handled asynchronously and awaited, then mapped either to a response or to a thrown
 * TeleportRequestException.
 */
package com.dorsaren.core

import com.dorsaren.core.http.HandlerResult
import com.dorsaren.core.http.RequestHandler
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

internal class RequestsDispatcher(internal val webViewRequestHandler: RequestHandler) {
    /**
     * SupervisorJob keeps one failed request from cancelling the scope for later requests.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Throws(InterruptedException::class)
    fun execute(request: TeleportRequest): TeleportResponse = runBlocking {
        Log.d { "request: ${request.uri}" }

        val result = scope
            .async {
                try {
                    webViewRequestHandler.handle(RequestInternal(request))
                } catch (e: Exception) {
                    Log.e { e.detailedMessage() }
                    HandlerResult.Error(e)
                }
            }.await()

        return@runBlocking when (result) {
            is HandlerResult.Success -> result.response.toTeleportResponse()
            is HandlerResult.Error -> throw TeleportRequestException(result.exception)
        }
    }

    fun release() {
        scope.cancel()
        webViewRequestHandler.release()
    }
}
