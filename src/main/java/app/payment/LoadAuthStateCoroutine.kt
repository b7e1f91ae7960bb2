/*
 * Checks the device through the fingerprint interactor, then publishes Empty when it is secure, or
 * NotPassedDeviceParams carrying its notSuccessParams otherwise.
 */
package app.payment

suspend fun loadAuthStateCoroutine(
    stateHolder: FingerprintViewModel,
) {
    val currentState =
        with(stateHolder.fingerprintInteractor.checkDevice()) {
            when {
                this.isSecure -> PaymentResult.Empty

                else -> PaymentResult.NotPassedDeviceParams(notSuccessParams)
            }
        }
    stateHolder.sPayStorage.publish(currentState)
}
