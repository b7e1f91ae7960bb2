/*
 * Resumes PaymentViewModel.requestCardsForPurchase: invokeSuspend saves the result, sets the top
 * bit of labelState without changing its other bits, and calls the function again with this
 * continuation.
 */
package app.payment

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendCallContinuation(
    private val owner: PaymentViewModel,
    completion: Continuation<Any?>?
): ContinuationImpl(completion) {

    var result: Any? = null
    var labelState = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.labelState = this.labelState or Integer.MIN_VALUE
        return PaymentViewModel.requestCardsForPurchase(owner, null, null, this)
    }
}
