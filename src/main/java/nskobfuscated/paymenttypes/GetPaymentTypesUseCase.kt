/*
 * Callers pass NoParams, and execute returns whatever UserRepository.getPaymentTypes yields, with
 * no mapping or caching here.
 */
package nskobfuscated.paymenttypes

import com.zentafen.club.data.model.PaymentTypes
import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

/** The user's saved payment types (cards, SBP). */
class GetPaymentTypesUseCase(
    private val userRepository: UserRepository,
) : UseCaseUnary<NoParams, PaymentTypes>() {
    override suspend fun execute(params: NoParams): PaymentTypes = userRepository.getPaymentTypes()
}
