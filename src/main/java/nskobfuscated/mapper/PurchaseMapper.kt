/*
 * Three pass-throughs for purchase answers; each returns its argument, and a null one throws
 * IllegalStateException with its own message.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.CheckIp
import com.zentafen.club.data.model.CreatePaymentResult
import com.zentafen.club.data.model.Transaction

class PurchaseMapper {
    fun map(checkIp: CheckIp?): CheckIp = checkNotNull(checkIp) { "no address check" }

    fun mapPayment(result: CreatePaymentResult?): CreatePaymentResult = checkNotNull(result) { "no payment" }

    fun mapTransaction(transaction: Transaction?): Transaction = checkNotNull(transaction) { "no transaction" }
}
