/*
 * View model for a failed BNPL payment that reports the failure event once, when it is
 * constructed.
 */
package app.payment

import javax.inject.Inject

class BnplFailedViewModel @Inject constructor(
    dynatraceUtil: DynatraceUtil,
    sPayDataContract: SPayDataContract,
) : BaseSPayViewModel(dynatraceUtil, sPayDataContract) {

    init {
        reportAction(SdkEvent.PAY_WITH_BNPL_FAILED)
    }
}
