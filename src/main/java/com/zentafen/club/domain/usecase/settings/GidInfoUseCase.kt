/*
 * Loads the GID info from the auth repository, applies its client id, scope and URL through
 * ChangeGidConfigUseCase, then returns that info carrying the caller's code and state.
 */
package com.zentafen.club.domain.usecase.settings

import com.zentafen.club.data.model.GidInfo
import com.zentafen.club.domain.repository.AuthRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.config.ChangeGidConfigUseCase

class GidInfoUseCase(
    private val authRepository: AuthRepository,
    private val changeGidConfigUseCase: ChangeGidConfigUseCase,
) : UseCaseUnary<GidInfoUseCase.Params, GidInfo>() {

    override suspend fun execute(params: Params): GidInfo {
        val gidInfo = authRepository.getGidInfo()
        changeGidConfigUseCase.execute(ChangeGidConfigUseCase.Params(gidInfo.clientId, gidInfo.scope, gidInfo.url))
        // Both fields are replaced even when null, and Params defaults each of them to null.
        return gidInfo.copy(code = params.code, state = params.state)
    }

    data class Params(
        val state: String? = null,
        val code: String? = null,
    )
}
