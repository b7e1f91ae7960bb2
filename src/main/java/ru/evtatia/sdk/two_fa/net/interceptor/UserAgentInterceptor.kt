/*
 * Adds a User-Agent header to every request passing through this OkHttp interceptor. The header
 * value is the injected UserAgent's name.
 */
package ru.evtatia.sdk.two_fa.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import ru.evtatia.sdk.two_fa.net.UserAgent
import java.io.IOException

internal class UserAgentInterceptor(private val userAgent: UserAgent) : Interceptor {

    companion object {
        private const val HEADER_USER_AGENT = "User-Agent"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any User-Agent the request already carries instead of adding a second
        // one, and errors from proceed surface as IOException.
        return chain.proceed(
            chain.request()
                .newBuilder()
                .header(HEADER_USER_AGENT, userAgent.name).build()
        )
    }
}
