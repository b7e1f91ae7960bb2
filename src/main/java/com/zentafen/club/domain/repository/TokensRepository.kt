/*
 * Keeps auth tokens in preferences storage and gets new ones from the auth API. A token from
 * refreshToken is only returned and not kept, so it has to go through saveToken before
 * getAccessToken and getRefreshToken can return it.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.model.Token
import nskobfuscated.api.AuthApiService
import nskobfuscated.mapper.TokenMapper
import nskobfuscated.storage.PreferencesStorage
import nskobfuscated.request.TokenRequest

class TokensRepository(
    private val apiService: AuthApiService,
    private val preferencesStorage: PreferencesStorage,
    private val tokenMapper: TokenMapper
) {
    fun getAccessToken(): String? {
        // Returns the stored value unchanged, null included.
        return preferencesStorage.getAccessToken()
    }

    fun getRefreshToken(): String {
        // A missing refresh token becomes an empty string, so callers always get a non-null value.
        return preferencesStorage.getRefreshToken() ?: ""
    }

    suspend fun refreshToken(refreshToken: String?): Token {
        // The nullable argument is passed into the request unchanged.
        val request = TokenRequest(refreshToken)
        return tokenMapper.map(apiService.refreshToken(request).result)
    }

    fun saveToken(token: Token) {
        // The access token is written before the refresh token.
        preferencesStorage.saveAccessToken(token.accessToken)
        preferencesStorage.saveRefreshToken(token.refreshToken)
    }
}
