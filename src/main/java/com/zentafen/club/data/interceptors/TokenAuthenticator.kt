/*
 * Supplies OkHttp with a retry request after a 401. Concurrent failures are serialised on one
 * mutex, so only one refresh runs at a time. Inside the lock it either reuses a token another call
 * already stored, runs the refresh use case, or gives up. Too many retries or a failed refresh
 * clears the session. A non-null token goes into X-AUTH-TOKEN on a copy of the failed request, and
 * null tells OkHttp to stop retrying.
 */
package com.zentafen.club.data.interceptors

import com.zentafen.club.domain.repository.TokensRepository
import com.zentafen.club.domain.usecase.auth.ClearSessionUseCase
import com.zentafen.club.domain.usecase.auth.RefreshTokenUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import nskobfuscated.errors.ErrorMapper
import nskobfuscated.params.NoParams
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator(
    private val tokensRepository: TokensRepository,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val clearSessionUseCase: ClearSessionUseCase
) : Authenticator {

    private val mutex = Mutex()

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.code != 401) return null
        val failedToken = response.request.header("X-AUTH-TOKEN")
        // runBlocking is needed because Authenticator is synchronous. It holds the OkHttp thread
        // until the lock is taken and any refresh finishes.
        val newToken = runBlocking {
            mutex.withLock {
                val current = tokensRepository.getAccessToken()
                when {
                    current.isNullOrEmpty() -> null
                    // Example: the first 401 has no prior response and counts 0. The fourth
                    // consecutive 401 in one call chain counts 3 and clears the session.
                    countPriorResponses(response) >= 3 -> {
                        clearSession()
                        null
                    }
                    // another request has already refreshed the token
                    current != failedToken -> current
                    // The use case's result becomes the new header value. Any exception is
                    // reported and clears the session, so the request is not retried.
                    tokensRepository.getRefreshToken().isNotEmpty() -> runCatching { refreshTokenUseCase(NoParams) }
                        .getOrElse { error ->
                            ErrorMapper.report(error)
                            clearSession()
                            null
                        }
                    else -> null
                }
            }
        }

        return newToken?.let {
            response.request.newBuilder()
                .header("X-AUTH-TOKEN", it)
                .build()
        }
    }

    private suspend fun clearSession() {
        clearSessionUseCase(dispatcher = Dispatchers.IO)
    }

    /**
     * Follows the priorResponse links back to the first response. It returns 0 for null or for a
     * response without a predecessor.
     */
    private fun countPriorResponses(response: Response?): Int {
        var count = 0
        var current = response
        while (current?.priorResponse != null) {
            count++
            current = current.priorResponse
        }
        return count
    }

    companion object
}
