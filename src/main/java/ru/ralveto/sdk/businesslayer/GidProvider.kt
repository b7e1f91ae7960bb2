package ru.ralveto.sdk.businesslayer

import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.ralveto.sdk.log.GidLogger

/**
 * Asynchronous use case implementation
 */

internal class GidProvider : Closeable {
    /**
     * All requests run on the IO dispatcher; cancelling this scope stops every pending request.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * After close, new execute calls launch nothing and their callbacks never run.
     */
    override fun close() {
        scope.cancel()
    }

    /**
     * method to run execute() method in background thread.
     * in case of success, the callback method is called with the result of execute() as a parameter
     * in case of an exception, with an error
     */
    fun <RESPONSE> execute(
        request: AbstractRequest<out RESPONSE>,
        callback: (RESPONSE?, Throwable?) -> Unit
    ) {
        // Exactly one of result or error is passed to the callback.
        scope.launch {
            val response = try {
                request.execute()
            } catch (th: Throwable) {
                GidLogger.e(th)
                invokeCallback(callback, null, th)
                return@launch
            }
            invokeCallback(callback, response, null)
        }
    }

    private suspend fun <RESULT> invokeCallback(
        callback: (result: RESULT?, error: Throwable?) -> Unit,
        result: RESULT?,
        error: Throwable?
    ) = withContext(Dispatchers.Main) {
        callback(result, error)
    }

}
