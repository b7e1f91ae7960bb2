/*
 * Treats a user as signed in when a non-empty access token is stored; it does not check whether
 * that token is still valid.
 */
package nskobfuscated.auth

import com.zentafen.club.domain.repository.TokensRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import kotlinx.coroutines.flow.Flow
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

/** Whether a user is signed in: an access token is stored. */
class IsSignedInUseCase(
    private val tokensRepository: TokensRepository,
) : UseCaseUnary<NoParams, Boolean>() {

    /**
     * A null token and an empty token both count as signed out.
     */
    override suspend fun execute(params: NoParams): Boolean =
        !tokensRepository.getAccessToken().isNullOrEmpty()

    /**
     * An alias of execute; executeAsFlow hands the same params to the base class's executeFlow.
     */
    suspend fun isSignedIn(params: NoParams): Boolean = execute(params)

    fun executeAsFlow(params: NoParams): Flow<Resource<Boolean>> = executeFlow(params)
}
