/*
 * Dagger module that builds the payment OkHttpClient. A session interceptor stamps each request
 * with a fresh request ID, the client time and a language header. It also replays the last cookie
 * and sticky-pod pair captured from responses, reports 404s and socket timeouts through Dynatrace,
 * and logs each request and response. The builder provider sets the read timeout, the TLS socket
 * factory and trust manager, and both interceptors; the client provider then limits hostnames to a
 * fixed allowlist and adds certificate pins. The sticky pair is the module's only mutable state
 * and is shared by every request its interceptor handles.
 */
package app.payment

import dagger.Module
import dagger.Provides
import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

@OptIn(SPaySdkApi::class)
@Module
class NetworkModule {

    /**
     * Хранилище для данных сессии. Добавление в заголовки куки и sticky сессии
     */
    @Volatile
    private var stickySession: Pair<String, String> = Pair("", "")

    @Provides
    fun provideSessionInterceptor(
        dynatraceConfig: DynatraceConfig
    ): Interceptor {
        // Each call returns a new interceptor that keeps the given Dynatrace config, while the
        // session state stays on this module instance.
        return Interceptor { chain -> interceptRequest(dynatraceConfig, chain) }
    }

    private fun interceptRequest(
        dynatraceConfig: DynatraceConfig,
        chain: Interceptor.Chain
    ): Response {
        var originalRequest = chain.request()

        // Задаю sticky сессию из раннее полученной сессии
        val session = stickySession
        // Both session headers are added only once a cookie value has been saved.
        originalRequest = if (session.first.isNotEmpty()) {
            originalRequest.newBuilder()
                .addHeader("Cookie", session.first)
                .addHeader("x-pod-sticky", session.second)
                .build()
        } else
            originalRequest

        // RqUID is a random UUID with its dashes removed, giving 32 hex characters; UserTm is the
        // current zoned time down to seconds, with an offset such as +03:00.
        originalRequest = originalRequest.newBuilder()
            .addHeader("RqUID", UUID.randomUUID().toString().replace("-", ""))
            .addHeader("UserTm", ZonedDateTime.now().format(DateTimeFormatter.ofPattern(DATE_TIME_FORMAT_PATTERN)))
            .addHeader("Accept-Language", "RU")
            .build()

        var response: Response

        try {
            response = chain.proceed(originalRequest)
            // Only a status equal to the configured not-found code is reported, and the response
            // is still returned as usual.
            if (response.code == dynatraceConfig.notFoundCode) {
                dynatraceConfig.dynatraceUtil
                    .reportAction(SdkEvent.ERROR_404, null)
            }
        } catch (e: SocketTimeoutException) {
            dynatraceConfig.dynatraceUtil
                .reportAction(SdkEvent.TIMEOUT_ERROR, null)
            // The timeout is rethrown after reporting, so the caller still sees the failure and
            // nothing is logged; other IO errors pass through unreported.
            throw e
        }

        // OkHttp always gives at least one path segment, an empty one for a root URL, so this
        // index is valid.
        Timber.i(
            "REQUEST TO ${response.request.url.pathSegments[response.request.url.pathSize - 1]} : $originalRequest"
        )

        // Для сохранения сессии
        val cookies = response.headers["set-cookie"]
        val stickyCookies = response.headers["x-pod-sticky"]

        // The saved session is replaced only when both headers arrive; headers[name] returns the
        // last value, so only one of several Set-Cookie headers is kept.
        if (cookies != null && stickyCookies != null)
            stickySession = Pair(cookies ?: "", stickyCookies ?: "")

        val json =
            "${response}\n\nHeaders:\n${response.headers}\n\nBody:\n{${response.peekBody(Long.MAX_VALUE).string()}\n\n"
        val path = response.request.url.pathSegments[response.request.url.pathSize - 1]
        Timber.i("RESPONSE FROM $path : $json")

        return response
    }

    companion object {
        private const val DATE_TIME_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX"

        @Provides
        internal fun provideOkHttpClient(
            okHttpBuilder: OkHttpClient.Builder
        ): OkHttpClient {
            // Hosts not in this list fail hostname verification even when their certificate is
            // valid.
            val trustedHosts = listOf(
                "api.checkout.example",
                "cdn.bank.example",
                "stage.api.checkout.example",
                "test.api.checkout.example",
                "test.stats.bank.example",
                "shoptest.bank.example",
                "test.api2.checkout.example",
                "installments.example"
            )

            // This hostnameVerifier replaces the one set in provideHttpClientBuilder. Pins are
            // checked only for the hosts listed here; other hosts depend on the trust manager
            // alone.
            return okHttpBuilder
                .hostnameVerifier { hostname, session -> isTrustedHost(trustedHosts, hostname, session) }
                .certificatePinner(
                    CertificatePinner.Builder()
                        .add("api.checkout.example", "sha256/7elmVcrqe5LqpkOcZLcur1PUzJuCB56JAjzUweAxS2E=")
                        .add("test.api.checkout.example", "sha256/AcoaewjULXO16biY5lTYoeDGuovoBDGKMgwh3fyDjDY=",
                            "sha256/BEeqSxjEi56NsW6RgJKG3Sfv1qULqA0whOuecLqOHco="
                        )
                        .add("cdn.bank.example", "sha256/Ei1eHlfkJAM6yEvZMEz/u6geFBk7ZYkeJFMGkTLJZ+c=")
                        .add("test.stats.bank.example", "sha256/6X/tipg/L8FK8Oc1cjhP4TcNp/U8JnO3GO4yMUhDe8g=")
                        .add("test.api2.checkout.example", "sha256/ilPFlvGVgUY9unTxWhbEXXgAdgENG9LPA3sSylAFQXA=")
                        .build())
                .build()
        }

        @Provides
        internal fun provideHttpClientBuilder(
            sslInteractor: TlsContextProvider,
            interceptor: Interceptor,
            loggingInterceptor: HttpLoggingInterceptor
        ): OkHttpClient.Builder {
            // The 20000 ms read timeout is 20 seconds. The session interceptor runs once per call,
            // while the logging interceptor runs as a network interceptor and sees each network
            // request, including redirects.
            return OkHttpClient().newBuilder()
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .sslSocketFactory(sslInteractor.getSslContext().socketFactory, sslInteractor.getTrustManager())
                .hostnameVerifier { hostname, session -> verifyHostname(hostname, session) }
                .addInterceptor(interceptor)
                .addNetworkInterceptor(loggingInterceptor)
        }

        fun isTrustedHost(
            trustedHostsList: List<String>,
            hostname: String,
            session: SSLSession
        ): Boolean {
            /**
             * Кастомная проверка хостнейма. Для каждого нового хостнейма требуется
             * добавление его в лист доверенных хостов.
             */
            return trustedHostsList.contains(hostname) && verifyHostname(hostname, session)
        }

        /**
         * Delegates to the platform's default HTTPS hostname verifier, which matches the name
         * against the session's certificate.
         */
        private fun verifyHostname(hostname: String, session: SSLSession): Boolean =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
