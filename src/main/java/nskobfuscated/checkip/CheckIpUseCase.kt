/*
 * Asks the purchase repository for the IP check, with no input, and returns its answer unchanged.
 */
package nskobfuscated.checkip

import com.zentafen.club.data.model.CheckIp
import com.zentafen.club.domain.repository.PurchaseRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

/** Whether payments are allowed where the user is. */
class CheckIpUseCase(
    private val purchaseRepository: PurchaseRepository,
) : UseCaseUnary<NoParams, CheckIp>() {
    /**
     * The params object is not read.
     */
    override suspend fun execute(params: NoParams): CheckIp = purchaseRepository.checkIp()
}
