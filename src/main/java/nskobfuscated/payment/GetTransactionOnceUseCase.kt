package nskobfuscated.payment

import com.zentafen.club.data.model.Transaction
import com.zentafen.club.domain.repository.PurchaseRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/** A transaction as it stands now, asked once (GetTransactionUseCase polls until it ends). */
class GetTransactionOnceUseCase(
    private val purchaseRepository: PurchaseRepository,
) : UseCaseUnary<Int, Transaction>() {
    override suspend fun execute(params: Int): Transaction = purchaseRepository.getTransaction(params)
}
