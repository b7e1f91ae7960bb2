/*
 * Base for HTTP clients whose subclasses supply baseUrl. A request is built with createConnection,
 * given headers with addHeaders, optionally sent a body with post, and then passed to
 * checkResponse, which connects and throws unless the status is 200 or 201. The body of a
 * successful response can then be read with downloadBody. The factory, exception factory, context
 * and config are resolved lazily from GidServiceLocator, so the locator must be ready by first use
 * rather than by construction.
 */
package ru.ralveto.sdk.datalayer

import android.content.Context
import android.net.Uri
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.exceptions.ExceptionFactory
import ru.ralveto.sdk.log.GidLogger
import ru.ralveto.sdk.objects.GidConfig
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

abstract class AbstractApi {

    companion object {
        /**
         * Both timeouts are in milliseconds, so each is five seconds.
         */
        protected const val TIMEOUT_CONNECT = 5000
        protected const val TIMEOUT_READ = 5000

        @JvmStatic
        protected val HTTP_CODE_200 = 200

        @JvmStatic
        protected val HTTP_CODE_201 = 201

        @JvmStatic
        protected val HTTP_CODE_302 = 302

        @JvmStatic
        protected val HTTP_CODE_400 = 400

        @JvmStatic
        protected val HTTP_METHOD_GET = "GET"

        @JvmStatic
        protected val HTTP_METHOD_POST = "POST"

        @JvmStatic
        protected val APPLICATION_JSON = "application/json"

        @JvmStatic
        protected val APPLICATION_FORM = "application/x-www-form-urlencoded"
    }

    /**
     * Each lazy value is injected on first access and then reused for the life of the instance.
     */
    protected val factory by lazy { GidServiceLocator.inject(GidObjectFactory::class.java) }
    protected val exceptionFactory by lazy { GidServiceLocator.inject(ExceptionFactory::class.java) }
    protected val context by lazy { GidServiceLocator.inject(Context::class.java) }

    protected val config by lazy { GidServiceLocator.inject(GidConfig::class.java) }

    protected abstract fun baseUrl(): String

    protected fun createConnection(
        path: String,
        params: Map<String, String>? = null,
        followRedirects: Boolean = false
    ): HttpURLConnection {
        // The path is joined to baseUrl with no separator added, so baseUrl "B" with path "/p"
        // gives "B/p"; params are then appended as encoded query parameters.
        val builder = Uri.parse("${baseUrl()}$path").buildUpon()
        // Null params leave the URL without a query.
        params?.forEach { param ->
            builder.appendQueryParameter(param.key, param.value)
        }
        val urlStr = builder.build().toString()
        val url = URL(urlStr)
        // openConnection does not connect yet, so the timeouts and redirect flag below still take
        // effect.
        val connection = (url.openConnection() as HttpURLConnection)

        GidLogger.d("connection url ${connection.url}")
        connection.connectTimeout = TIMEOUT_CONNECT
        connection.readTimeout = TIMEOUT_READ
        // With the default false, a 302 reaches checkResponse as a status instead of being
        // followed, and so it throws.
        connection.instanceFollowRedirects = followRedirects
        return connection
    }

    /**
     * setRequestProperty replaces any earlier value for the same key, so a header passed here
     * overrides one set before.
     */
    protected fun addHeaders(
        connection: HttpURLConnection,
        headers: Map<String, String>
    ) {
        headers.forEach {
            connection.setRequestProperty(it.key, it.value)
        }
    }

    protected fun post(
        connection: HttpURLConnection,
        contentType: String,
        body: String
    ) {
        // The method and headers must be set before the output stream is requested, because
        // requesting it opens the connection.
        connection.requestMethod = HTTP_METHOD_POST
        connection.setRequestProperty("Content-Type", contentType)
        // Android's connection accepts a POST body without it; the JDK's (the Robolectric host) needs it.
        connection.doOutput = true

        // Requesting the stream opens the connection; uploadBody then writes the body and closes
        // the stream.
        val os = connection.outputStream
        uploadBody(os, body)
        // Only the body length is logged.
        GidLogger.d("connection body length ${body.length}")
    }

    protected fun downloadBody(stream: InputStream): String {
        // readLine drops line endings and each line gets '\n' back, so "a\r\nb" becomes "a\nb\n".
        // Without a charset, InputStreamReader uses the platform default.
        return BufferedReader(InputStreamReader(stream)).use { reader ->
            val result = StringBuilder()
            var inputLine = reader.readLine()
            while (inputLine != null) {
                result.append(inputLine).append('\n')
                inputLine = reader.readLine()
            }
            // The full response text is logged, unlike the request body.
            GidLogger.d("response $result")
            result.toString()
        }
    }

    protected fun uploadBody(
        stream: OutputStream,
        body: String
    ) {
        // The body is encoded as UTF-8, and the connection's output stream is closed once it has
        // been flushed, which ends the request body.
        BufferedWriter(OutputStreamWriter(stream, "UTF-8"))
            .use {
                with(it) {
                    write(body)
                    flush()
                    close()
                    stream.close()
                }
            }
    }

    protected fun checkResponse(connection: HttpURLConnection) {
        // If post has already connected, connect does nothing.
        connection.connect()

        // responseCode blocks until the status line arrives or the read timeout expires.
        val status = connection.responseCode

        if (status == HTTP_CODE_200 || status == HTTP_CODE_201) return

        // errorStream can be null when the server sent no error body, in which case the exception
        // is built from an empty string.
        val inputStream = connection.errorStream
        val body = inputStream?.let { downloadBody(it) } ?: ""
        throw exceptionFactory.createGidException(body)
    }
}
