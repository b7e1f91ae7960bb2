/*
 * A stream use case whose flow signs in with the service the token belongs to, stores the returned
 * tokens and pass media id, picks a route and emits one AuthResult; invoke returns that flow
 * wrapped in Resource by UseCaseStream.execute.
 */
package com.zentafen.club.domain.usecase.auth

import com.zentafen.club.data.model.StartScreen
import com.zentafen.club.data.model.TokenType
import com.zentafen.club.domain.repository.AuthRepository
import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.base.UseCaseStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import nskobfuscated.auth.AuthResult
import nskobfuscated.params.NoParams
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.state.Resource

/**
 * Signs in with the token of the sign-in service, VK or Yandex: the backend's tokens are stored,
 * and the user goes to the terms when not yet accepted, else to the chosen start tab.
 */
class AuthUseCase(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val storeTokensUseCase: StoreTokensUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
) : UseCaseStream<AuthUseCase.AuthParams, AuthResult>() {

    override fun createFlow(params: AuthParams): Flow<AuthResult> = flow {
        // The when is an expression without else, so a new TokenType kind won't compile until it
        // gets a branch here.
        val auth = when (val token = params.tokenType) {
            is TokenType.GidTokenType -> authRepository.auth(token.gidToken)
            is TokenType.VkTokenType -> authRepository.authVK(token.vkToken)
            is TokenType.YandexTokenType -> authRepository.authYandex(token.yandexToken)
        }
        // Steps run in order; if storing or saving throws, the flow fails and nothing is emitted.
        storeTokensUseCase.execute(StoreTokensUseCase.Params(auth.token))
        userRepository.setPassMediaId(auth.passMediaId)
        // Only terms == true skips the terms screen; null counts as not accepted.
        val route = if (auth.terms != true) {
            AuthRoute.RECEIPT_DATA_TERMS
        } else {
            when (getStartScreenUseCase.execute(NoParams)) {
                StartScreen.FEED -> AuthRoute.FEED
                StartScreen.CHANNELS -> AuthRoute.CHANNELS
                StartScreen.SPORT -> AuthRoute.SPORT
            }
        }
        // The result carries the route, the whole sign-in answer and its id.
        emit(AuthResult(route, auth, auth.id))
    }

    operator fun invoke(params: AuthParams): Flow<Resource<AuthResult>> = execute(params)

    data class AuthParams(val tokenType: TokenType)
}
