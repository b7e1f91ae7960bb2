/*
 * Runs the real TokenAuthenticator inside OkHttp against a local JDK HttpServer that serves the
 * refresh and profile endpoints. The profile endpoint accepts only validToken, so a request sent
 * with "old-access" first gets 401 and hands control to the authenticator. The authenticator then
 * either retries with the stored token, refreshes through Retrofit's AuthApiService, or clears the
 * session through ClearSessionUseCase. The handlers read validToken and acceptedRefreshToken at
 * request time, and refreshes records every refresh body so tests can count the calls.
 */
package com.zentafen.club.data.interceptors

import android.app.Application
import com.sun.net.httpserver.HttpServer
import com.zentafen.club.data.db.DatabaseStorage
import com.zentafen.club.domain.repository.TokensRepository
import com.zentafen.club.domain.usecase.auth.ClearSessionUseCase
import com.zentafen.club.domain.usecase.auth.LocalLogoutUseCase
import com.zentafen.club.domain.usecase.auth.RefreshTokenUseCase
import com.zentafen.club.domain.usecase.auth.StoreTokensUseCase
import java.net.InetSocketAddress
import nskobfuscated.api.AuthApiService
import nskobfuscated.mapper.TokenMapper
import nskobfuscated.storage.PreferencesStorage
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** A request refused with 401 is sent again with a refreshed token; a refused refresh ends the session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenAuthenticatorTest {
    private lateinit var server: HttpServer
    private lateinit var preferences: PreferencesStorage
    private lateinit var client: OkHttpClient
    private var validToken = "new-access"
    private var acceptedRefreshToken = "old-refresh"
    /**
     * Holds the bodies of the refresh calls in order; the list starts empty in each test because
     * JUnit builds a new instance every time.
     */
    private val refreshes = mutableListOf<String>()

    @Before
    fun setUp() {
        // Port 0 picks a free port; tests reach the server through server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/v1/auth/refresh") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            refreshes += body
            // A refresh is accepted only when the body contains the accepted token in quotes
            // ("old-refresh" by default), and any other body gets 401 with an error message.
            val (code, answer) = if (body.contains("\"$acceptedRefreshToken\"")) {
                200 to """{"result":{"access_token":"$validToken","refresh_token":"new-refresh","expires_in":3600}}"""
            } else {
                401 to """{"error":{"message":"refresh token refused"}}"""
            }
            // A length of 0 makes the response body chunked, so an answer of any length can be
            // written.
            exchange.sendResponseHeaders(code, 0)
            exchange.responseBody.use { it.write(answer.toByteArray()) }
        }
        server.createContext("/v1/profile") { exchange ->
            val ok = exchange.requestHeaders.getFirst("X-AUTH-TOKEN") == validToken
            // Returns 200 only when the X-AUTH-TOKEN header equals validToken, and 401 with an
            // empty body otherwise.
            exchange.sendResponseHeaders(if (ok) 200 else 401, 0)
            exchange.responseBody.use { it.write(if (ok) "{}".toByteArray() else ByteArray(0)) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}/"

        val context = RuntimeEnvironment.getApplication()
        preferences = PreferencesStorage(context)
        val authApi = Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create())
            .build().create(AuthApiService::class.java)
        val tokens = TokensRepository(authApi, preferences, TokenMapper())
        val clearSession = ClearSessionUseCase(LocalLogoutUseCase(preferences, DatabaseStorage(context)))
        client = OkHttpClient.Builder()
            .authenticator(TokenAuthenticator(tokens, RefreshTokenUseCase(StoreTokensUseCase(tokens), tokens), clearSession))
            .build()
        // Every test starts with these stored tokens, and neither of them equals validToken.
        preferences.saveAccessToken("old-access")
        preferences.saveRefreshToken("old-refresh")
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Returns only the status code; use closes the response.
     */
    private fun profile(token: String) = client.newCall(
        Request.Builder().url("http://127.0.0.1:${server.address.port}/v1/profile").header("X-AUTH-TOKEN", token).build()
    ).execute().use { it.code }

    @Test
    fun rejectedTokenIsRefreshedStoredAndTheRequestSentAgain() {
        // The first 401 triggers one refresh with old-refresh, and the retry carries new-access
        // and gets 200.
        assertEquals(200, profile("old-access"))
        assertEquals(1, refreshes.size)
        assertEquals("new-access", preferences.getAccessToken())
        assertEquals("new-refresh", preferences.getRefreshToken())
    }

    @Test
    fun aRequestRefusedWithATokenAlreadyRefreshedIsSentWithTheNewOne() {
        preferences.saveAccessToken("new-access")
        preferences.saveRefreshToken("new-refresh")
        // The stored access token is already different from the refused one, so the authenticator
        // retries with it and makes no refresh call.
        assertEquals(200, profile("old-access"))
        assertEquals(0, refreshes.size)
        assertEquals("new-refresh", preferences.getRefreshToken())
    }

    @Test
    fun refusedRefreshEndsTheSession() {
        // The refresh with old-refresh is now refused, so the caller gets the 401 and both stored
        // tokens are cleared.
        acceptedRefreshToken = "another"
        assertEquals(401, profile("old-access"))
        assertNull(preferences.getAccessToken())
        assertNull(preferences.getRefreshToken())
    }
}
