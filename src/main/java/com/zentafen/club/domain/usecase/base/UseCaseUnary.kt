package com.zentafen.club.domain.usecase.base

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import nskobfuscated.state.ProgressUpdatable
import nskobfuscated.state.Resource

/**
 * Базовый класс для UseCase, который обрабатывает единичное действие и может напрямую вернуть результат.
 * В зависимости от реализации, есть возможность вернуть несколько результатов
 * Пример:
 * ---------------------------------
 *
 * class LoginUserUseCase(loginRepository : LoginRepository) : UseCase<LoginState, LoginParams) {
 *   override suspend fun execute(params: LoginParams) = loginRepository.login(params.username, params.password)
 * }
 *
 *
 * Пример 2:
 * class LoginUserUseCase(loginRepository : LoginRepository, executeMutex: Mutex) : UseCase<LoginState, LoginParams) {
 *   override suspend fun execute(params: LoginParams) = executeMutex.withLock {
 *     loginRepository.login(params.username, params.password)
 *   }
 * }
 *
 * @param Params аргументы
 * @param Result результат
 * @constructor Create empty Use case unary
 */
abstract class UseCaseUnary<Params, Result> {

    abstract suspend fun execute(params: Params): Result

    suspend operator fun invoke(params: Params): Result = execute(params)

    fun executeFlow(params: Params, payload: Result? = null): Flow<Resource<Result>> {
        return loadData(payload) { execute(params) }
    }

    private fun Result.extractPayload(inProgress: Boolean): Result? {
        // Only ProgressUpdatable values yield a payload; any other type gives null, so loading,
        // success and error then carry no payload.
        return if (this is ProgressUpdatable<*>) withProgress(inProgress) as Result else null
    }

    private fun loadData(payload: Result?, block: suspend () -> Result): Flow<Resource<Result>> {
        return flow {
            try {
                // The payload is marked in progress before execute runs, and marked done again on
                // both success and error.
                emit(Resource.loading(payload?.extractPayload(inProgress = true)))
                val output = block()
                // Success carries the fresh output alongside the old payload marked done, not the
                // payload replaced by the output.
                emit(Resource.success(output, payload?.extractPayload(inProgress = false)))
            } catch (e: Throwable) {
                emit(Resource.error(e, payload?.extractPayload(inProgress = false)))
            }
        }
    }

}
