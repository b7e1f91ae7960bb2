package com.zentafen.club.domain.usecase.auth

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nskobfuscated.params.NoParams

/** Ends a session the server no longer accepts: signs out on this device only. */
class ClearSessionUseCase(
    private val localLogoutUseCase: LocalLogoutUseCase,
) {
    suspend operator fun invoke(dispatcher: CoroutineDispatcher = Dispatchers.IO) = withContext(dispatcher) {
        localLogoutUseCase.execute(NoParams)
    }
}
