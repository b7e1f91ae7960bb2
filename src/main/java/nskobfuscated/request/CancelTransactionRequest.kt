/*
 * Names the transaction to cancel by its integer id.
 */
package nskobfuscated.request

data class CancelTransactionRequest(val transactionId: Int)
