/*
 * Removes a saved payment type by passing the id from Params to userRepository.deletePaymentType;
 * execute returns Unit, so nothing comes back.
 */
package com.zentafen.club.domain.usecase.paymenttypes

import com.zentafen.club.domain.repository.UserRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class DeletePaymentTypeUseCase(
    private val userRepository: UserRepository
) : UseCaseUnary<DeletePaymentTypeUseCase.Params, Unit>() {
    override suspend fun execute(params: Params) {
        userRepository.deletePaymentType(paymentTypeId = params.id)
    }

    class Params(val id: String)
}
