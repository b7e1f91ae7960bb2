/*
 * View model for the no-connection state: it keeps the retry action passed in its arguments. On
 * cancel, it reports a manual close and runs the inherited callbacks.
 */
package app.payment

import javax.inject.Inject

class NoInternetConnectionHandler @Inject constructor(
    dynatraceUtil: DynatraceUtil,
    sPayDataContract: SPayDataContract,
    clearSdkUtil: DataContractHolder,
) : ClearingViewModel(dynatraceUtil, sPayDataContract, clearSdkUtil) {
    var listener: SuspendAction? = null

    /**
     * A null callback is ignored. Any type other than NoInternetConnectionArgs throws
     * IllegalStateException, while args with a null listener clear it.
     */
    override fun onCallback(callback: EventListener2?) {
        if (callback == null) return
        (callback as? NoInternetConnectionArgs)?.let { listener = it.listener }
            ?: throw IllegalStateException("No arguments passed to m0: $callback")
    }

    /** The user gives up: the payment ends as closed by hand. */
    fun onCancel() {
        reportAction(SdkEvent.MANUALLY_CLOSED)
        invokeCallbacks()
    }

    data class NoInternetConnectionArgs(val listener: SuspendAction?) : EventListener2
}
