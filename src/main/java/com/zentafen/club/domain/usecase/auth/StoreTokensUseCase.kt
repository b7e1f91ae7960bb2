package com.zentafen.club.domain.usecase.auth

import com.zentafen.club.data.model.Token
import com.zentafen.club.domain.repository.TokensRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/** Keeps the new access and refresh tokens for the next requests. */
class StoreTokensUseCase(
    private val tokensRepository: TokensRepository,
) : UseCaseUnary<StoreTokensUseCase.Params, Unit>() {

    override suspend fun execute(params: Params) {
        tokensRepository.saveToken(params.token)
    }

    data class Params(val token: Token)
}
