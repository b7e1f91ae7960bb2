/*
 * Sends a request through the provider's OkHttp client and turns the reply into a HandlerResult.
 * createRequest copies the URI, headers and method into an OkHttp request, and handle executes it.
 * A successful reply becomes a ResponseInternal with its body stream, unzipped when gzipped. Any
 * other reply is closed and becomes an error that carries its status message.
 */
package com.dorsaren.core.http

import android.net.Uri
import com.dorsaren.core.OkHttpProvider
import com.dorsaren.core.TeleportRequest
import com.dorsaren.core.TeleportRequestException
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.utils.getContentLength
import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPInputStream
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal class HttpRequestHandler(private val okHttpProvider: OkHttpProvider) : RequestHandler {

    @Throws(IOException::class)
    override suspend fun handle(request: RequestInternal): HandlerResult {
        // execute() is synchronous and blocks the thread even inside this suspend function.
        // Network failures are thrown as IOException rather than returned as an Error.
        val response = okHttpProvider.get().newCall(createRequest(request)).execute()
        return when {
            response.isSuccessful -> createSuccess(response)
            else -> createError(response)
        }
    }

    private fun createRequest(request: RequestInternal): Request = Request
        .Builder()
        .url(request.uri.toString())
        .addHeaders(request)
        .setRequestMethod(request)
        .build()

    /**
     * The response is not closed on this path, so the caller can read the stream. The content
     * length is narrowed to Int.
     */
    private fun createSuccess(response: Response): HandlerResult = ResponseInternal(
        uri = response.request.url.toAndroidUri(),
        stream = response.getStream(),
        contentLength = response.getContentLength().toInt(),
        headers = response.headers.toMultimap(),
    ).let {
        HandlerResult.Success(it)
    }

    /**
     * use closes the response, so the failed body is released without being read.
     */
    private fun createError(response: Response): HandlerResult =
        response.use { HandlerResult.Error(TeleportRequestException(it.message)) }

    private fun HttpUrl.toAndroidUri(): Uri = Uri.parse(toString())

    private fun Request.Builder.setRequestMethod(request: RequestInternal): Request.Builder {
        // Only Post and Head get their own verbs; every other method falls back to GET.
        when (request.httpMethod) {
            is TeleportRequest.HttpMethod.Post -> post(request.httpMethod.body.toRequestBody())
            is TeleportRequest.HttpMethod.Head -> head()
            else -> get()
        }
        return this
    }

    private fun Request.Builder.addHeaders(request: RequestInternal): Request.Builder {
        // addHeader appends, so a repeated key produces several header lines instead of replacing
        // the earlier one.
        request.headers.forEach { (key, value) -> addHeader(key, value) }
        return this
    }

    /**
     * The body is unzipped only when Content-Encoding is gzip, ignoring case. A missing body
     * throws RuntimeException.
     */
    private fun Response.getStream(): InputStream = body?.byteStream()?.let { stream ->
        if ("gzip".equals(header("Content-Encoding"), ignoreCase = true)) {
            GZIPInputStream(stream)
        } else {
            stream
        }
    } ?: throw RuntimeException()

    override fun release() {}
}
