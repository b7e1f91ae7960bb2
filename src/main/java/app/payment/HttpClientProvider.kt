/*
 * Wraps one OkHttpClient as a no-argument function that returns that same instance.
 */
package app.payment

import okhttp3.OkHttpClient

class HttpClientProvider(
    private val client: OkHttpClient
) : () -> OkHttpClient {
    override fun invoke() = client
}
