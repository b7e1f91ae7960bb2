/*
 * Polls the repository for a transaction until it is approved, any exception occurs, or a timer on
 * a separate scope sets the shared isFinished flag. Each round fetches the transaction and then
 * waits three seconds. A failed transaction is turned into an exception, which also ends the loop.
 * The method returns the last transaction fetched, or throws the saved exception if no fetch ever
 * succeeded.
 */
package com.zentafen.club.domain.usecase.purchase

import com.zentafen.club.data.model.Transaction
import com.zentafen.club.domain.repository.PurchaseRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GetTransactionUseCase(
    private val purchaseRepository: PurchaseRepository,
) : UseCaseUnary<GetTransactionUseCase.Params, Transaction>() {

    data class Params(
        val transactionId: Int,
    )

    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override suspend fun execute(params: Params): Transaction {
        var isFinished = false
        // Stops polling once three minutes have passed
        scope.launch {
            withContext(Dispatchers.IO) {
                delay(180_000)
                isFinished = true
            }
        }

        var lastTransaction: Transaction? = null
        var lastException: Exception? = null

        while (!isFinished) {
            try {
                lastTransaction = purchaseRepository.getTransaction(params.transactionId)
                // With a 3-second wait per round, the 180-second limit allows roughly 60 fetches.
                delay(3_000)
                if (lastTransaction.isApproved) {
                    isFinished = true
                } else if (lastTransaction.isFailed) {
                    throw IllegalStateException("Oops, transaction is failed somehow")
                }
            } catch (e: Exception) {
                isFinished = true
                lastException = e
            }
        }

        return lastTransaction ?: throw (lastException ?: IllegalStateException("Something bad happened when user tried to check transaction status"))
    }
}
