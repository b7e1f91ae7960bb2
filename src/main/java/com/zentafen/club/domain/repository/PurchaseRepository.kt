/*
 * Runs the payment flow over ApiService: buying a product, checking the IP, creating a payment
 * with a token or a saved card, reading a transaction and cancelling one. Request objects are
 * built here and result payloads are converted by PurchaseMapper. createPayment and payMainCard
 * both return a CreatePaymentResult through mapPayment. The class holds no state of its own.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.model.CheckIp
import com.zentafen.club.data.model.CreatePaymentResult
import com.zentafen.club.data.model.PaymentType
import com.zentafen.club.data.model.Transaction
import nskobfuscated.api.ApiService
import nskobfuscated.mapper.PaymentTypeMapper
import nskobfuscated.mapper.PurchaseMapper
import nskobfuscated.request.CancelTransactionRequest
import nskobfuscated.request.CreatePaymentRequest
import nskobfuscated.request.PayMainCardRequest

class PurchaseRepository(
    private val apiService: ApiService,
    private val purchaseMapper: PurchaseMapper,
    private val paymentTypeMapper: PaymentTypeMapper,
) {
    /**
     * The response of this call is not read, so the caller gets no value back.
     */
    suspend fun purchaseProduct(productId: Int) {
        apiService.purchaseProduct(productId)
    }

    suspend fun checkIp(): CheckIp {
        return apiService.checkIp().result.let {
            purchaseMapper.map(it)
        }
    }

    suspend fun createPayment(
        offerId: Int,
        paymentToken: String,
        ppvId: Int?,
    ): CreatePaymentResult {
        // The token is sent as paymentId and saveCard is fixed to true, so every payment made here
        // asks to save the card.
        return apiService.createPayment(
            CreatePaymentRequest(
                offerId = offerId,
                paymentId = paymentToken,
                ppvId = ppvId,
                saveCard = true
            )
        ).result.let { purchaseMapper.mapPayment(it) }
    }

    suspend fun getTransaction(transactionId: Int): Transaction {
        return apiService.getTransaction(transactionId).result.let { purchaseMapper.mapTransaction(it) }
    }

    suspend fun payMainCard(
        offerId: Int,
        paymentTypeId: String,
        paymentType: PaymentType?,
        ppvId: Int?
    ): CreatePaymentResult {
        // cardNetwork is looked up in the mapper's typeMap using paymentType. If paymentType is
        // not a key there, cardNetwork is sent as null. paymentTypeId goes in as cardId.
        return apiService.payMainCard(
            PayMainCardRequest(
                offerId = offerId,
                ppvId = ppvId,
                cardNetwork = paymentTypeMapper.getPaymentTypes().typeMap[paymentType],
                cardId = paymentTypeId
            )
        ).result.let {
            purchaseMapper.mapPayment(it)
        }
    }

    suspend fun cancelTransaction(transactionId: Int) {
        apiService.cancelTransaction(CancelTransactionRequest(transactionId = transactionId))
    }
}
