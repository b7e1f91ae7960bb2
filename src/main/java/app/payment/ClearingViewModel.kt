/*
 * A view-model base whose callbacks first run the parent's, then reset every stored SDK response
 * and clear the SPayButton sub-component. Subclasses cannot override this order.
 */
package app.payment

import app.payment.SdkStore.ResponseType

import spay.sdk.view.SPayButton

abstract class ClearingViewModel constructor(
    dynatraceUtil: DynatraceUtil,
    sPayDataContract: SPayDataContract,
    protected val clearSdkUtil: DataContractHolder
) : BaseSPayViewModel(dynatraceUtil, sPayDataContract) {

  final override fun invokeCallbacks() {
    super.invokeCallbacks()
    clearSdkUtil.dataContract.resetByResponse(ResponseType.ALL)
    SPayButton.clearSubComponent()
  }
}
