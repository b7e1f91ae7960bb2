package com.zentafen.club.domain.usecase.auth

import com.zentafen.club.domain.repository.TokensRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

/**
 * Refreshes the user's access token.
 *
 * This use case obtains a new token using the current refresh token,
 * stores the new tokens and returns the new access token.
 */
class RefreshTokenUseCase(
    private val storeTokensUseCase: StoreTokensUseCase,
    private val tokensRepository: TokensRepository,
) : UseCaseUnary<NoParams, String>() {
    /**
     * Failures in any step propagate to the caller; tokens are stored only after a successful
     * refresh.
     */
    override suspend fun execute(params: NoParams): String {
        val oldRefreshToken = tokensRepository.getRefreshToken()
        val token = tokensRepository.refreshToken(refreshToken = oldRefreshToken)
        // Both new tokens are stored before returning, so later calls read the new refresh token
        // instead of the used one.
        storeTokensUseCase.execute(params = StoreTokensUseCase.Params(token))
        return token.accessToken
    }
}
