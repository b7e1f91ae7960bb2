package com.zentafen.club.domain.usecase.base

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import nskobfuscated.state.Resource

/**
 * Базовый класс для UseCase, который предоставляет [Flow]
 * Объект, который вернет экземпляр класса - обновляется при каждом изменении данных
 * Пример:
 * ---------------------------------
 *
 * class BroadcastsDroptipsUseCase(broadcastsRepository: BroadcastsRepository) :
 * UseCaseStream<BroadcastsDroptipsUseCase.Params, Leagues>() {
 *   data class Params(val broadcastId: Int, val periodIndex: Int)
 *   override fun createFlow(params: Params): Flow<Leagues> = broadcastRepository.getDroptips(params.broadcastId, params.periodIndex)
 * }
 *
 *
 * @param Params аргументы
 * @param Result результат
 * @constructor Create empty Use case flow
 */
abstract class UseCaseStream<Params, Result> {

    abstract fun createFlow(params: Params): Flow<Result>

    fun execute(params: Params): Flow<Resource<Result>> {
        // Each call builds a new cold flow; nothing runs until the returned flow is collected, and
        // every collector re-runs createFlow's stream.
        return loadData(createFlow(params))
    }

    private fun <Result> loadData(block: Flow<Result>): Flow<Resource<Result>> {
        return flow {
            try {
                // Loading is always emitted first, before the source stream starts, so collectors
                // see loading even if the source fails at once.
                emit(Resource.loading())
                block.collect {
                    emit(Resource.success(it))
                }
            } catch (e: Throwable) {
                // Any failure, from the source or from downstream emit, ends the stream with one
                // error item; no retry is made.
                emit(Resource.error(e))
            }
        }
    }

}
