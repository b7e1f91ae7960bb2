/*
 * Turns the auth repository's settings response into an AuthSettingsInfo, with three provider
 * flags and an ordered list of button types parsed from a comma-separated string.
 */
package com.zentafen.club.domain.usecase.settings

import com.zentafen.club.data.model.AuthButtonTypes
import com.zentafen.club.data.model.AuthSettingsInfo
import com.zentafen.club.domain.repository.AuthRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.extensions.ifNull

class GetAuthSettingsUseCase(
    private val authRepository: AuthRepository
) : UseCaseUnary<Unit, AuthSettingsInfo>() {

    override suspend fun execute(params: Unit): AuthSettingsInfo {
        val response = authRepository.getSettings()
        // If the response or a flag is null, that flag is false, because only an exact true passes
        // the comparison.
        return AuthSettingsInfo(
            gidAuth = response?.gidAuth == true,
            vkAuth = response?.vkAuth == true,
            yandexAuth = response?.yandexAuth == true,
            authMethodOrder = response?.authMethodOrder.ifNull().split(",").map { string ->
                when (string) {
                    // Each token must equal a title exactly and is not trimmed, so a token with a
                    // stray space becomes UNKNOWN. Order and duplicates are kept.
                    AuthButtonTypes.VK.title -> AuthButtonTypes.VK
                    AuthButtonTypes.YANDEX.title -> AuthButtonTypes.YANDEX
                    AuthButtonTypes.GID.title -> AuthButtonTypes.GID
                    else -> AuthButtonTypes.UNKNOWN
                }
            },
        )
    }

}
