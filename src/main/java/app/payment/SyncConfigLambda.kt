/*
 * Adapts BnplCardsLoader.loadCards to a no-argument suspend function by binding the request params
 * and dispatcher at construction.
 */
package app.payment

import kotlinx.coroutines.CoroutineDispatcher

fun interface SyncConfigLambda {
    suspend operator fun invoke()

    class DefaultSyncConfigLambda(
        private val syncer: BnplCardsLoader,
        private val config: OrderScreenRequestParams,
        private val dispatcher: CoroutineDispatcher
    ) : SyncConfigLambda {
        override suspend fun invoke() = syncer.loadCards(config, dispatcher)
    }
}
