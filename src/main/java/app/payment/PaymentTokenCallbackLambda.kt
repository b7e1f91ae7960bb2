/*
 * Passes the held result's payment token to SPayButton.paymentTokenCallback as a Success, if a
 * callback is set; a holder that is not Success makes the cast throw.
 */
package app.payment

import spay.sdk.api.PaymentTokenResult
import spay.sdk.view.SPayButton

class PaymentTokenCallbackLambda(private val holder: PaymentTokenResult2) : () -> Unit {

    override fun invoke() {
        holder.run {
            SPayButton.paymentTokenCallback?.invoke(
                PaymentTokenResult.Success(
                    paymentToken = (this as PaymentTokenResult2.Success).paymentTokenResponseBody.paymentToken
                )
            )
        }
    }
}
