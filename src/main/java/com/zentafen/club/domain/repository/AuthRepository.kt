/*
 * Signs a user in to the backend in three ways: an authorization-code exchange, a VK access token
 * or a Yandex access token. Each sends the credential together with the device id and a
 * device-kind label through ApiService, then turns the response's result into an Auth with
 * AuthMapper. The device fields are built the same way in all three methods, so a change to them
 * must be repeated in each. Settings are read from local storage, and GID info is fetched and
 * mapped on its own.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.R
import com.zentafen.club.data.model.Auth
import com.zentafen.club.data.model.GidInfo
import com.zentafen.club.data.model.Settings
import nskobfuscated.mapper.AuthMapper
import nskobfuscated.mapper.GidInfoMapper
import nskobfuscated.storage.PreferencesStorage
import nskobfuscated.api.ApiService
import nskobfuscated.request.AccessTokenRequest
import nskobfuscated.request.AuthRequest
import nskobfuscated.request.GidAuthRequest
import nskobfuscated.device.DeviceIdFactory
import nskobfuscated.openauth.OpenAuthToken
import nskobfuscated.repository.AppInfoRepository
import nskobfuscated.repository.ResourcesRepository

class AuthRepository(
    private val apiService: ApiService,
    private val authMapper: AuthMapper,
    private val gidInfoMapper: GidInfoMapper,
    private val deviceIdFactory: DeviceIdFactory,
    private val appInfoRepository: AppInfoRepository,
    private val resourcesRepository: ResourcesRepository,
    private val preferencesStorage: PreferencesStorage
) {
    suspend fun auth(token: OpenAuthToken): Auth {
        // The scope comes from app resources, not from the token, so every code exchange asks for
        // the same scope string.
        val gidAuthRequest = GidAuthRequest(
            clientId = token.clientId,
            code = token.code,
            state = token.state,
            url = token.url,
            scopes = resourcesRepository.getString(R.string.gid_scope),
            redirectUri = token.redirectUri
        )

        val authRequest = AuthRequest(
            deviceId = deviceIdFactory.getDeviceId().orEmpty(),
            deviceModel = if (appInfoRepository.isTablet()) {
                "TABLET".lowercase()
            } else {
                "MOBILE".lowercase()
            },
            gid = gidAuthRequest
        )

        return authMapper.map(apiService.auth(body = authRequest).result)
    }

    suspend fun authVK(accessToken: String): Auth {
        val authRequest = AccessTokenRequest(
            deviceId = deviceIdFactory.getDeviceId().orEmpty(),
            deviceModel = if (appInfoRepository.isTablet()) {
                "TABLET".lowercase()
            } else {
                "MOBILE".lowercase()
            },
            accessToken = accessToken
        )

        return authMapper.map(apiService.authVk(body = authRequest).result)
    }

    suspend fun authYandex(accessToken: String): Auth {
        val authRequest = AccessTokenRequest(
            deviceId = deviceIdFactory.getDeviceId().orEmpty(),
            deviceModel = if (appInfoRepository.isTablet()) {
                "TABLET".lowercase()
            } else {
                "MOBILE".lowercase()
            },
            accessToken = accessToken
        )

        return authMapper.map(apiService.authYandex(body = authRequest).result)
    }

    /**
     * This reads local preferences with no network call, and its result can be null.
     */
    suspend fun getSettings(): Settings? = preferencesStorage.getSettings()

    suspend fun getGidInfo(): GidInfo {
        return gidInfoMapper.map(apiService.getGidInfo().result)
    }
}
