/*
 * Drives a countdown from lifecycle events: ON_CREATE builds the timer, ON_START starts it and
 * ON_STOP cancels it, so ON_CREATE must come first or the lateinit timer throws. Each tick saves
 * the value it receives into tickMillis. On finish the timer is cancelled, then closeCallback and
 * invokeCallbacks run.
 */
package app.payment

abstract class CountdownViewModel(
    dynatraceUtil: DynatraceUtil,
    sPayDataContract: SPayDataContract,
    clearSdkUtil: DataContractHolder
) : ClearingViewModel(dynatraceUtil, sPayDataContract, clearSdkUtil), TickCallbacks {

    private var tickMillis: Long = 4000
    private val countdownInterval: Long = 1000
    lateinit var timer: TickCountdownTimer
    private val intervalListener: (Long) -> Unit = { tickMillis = it }
    private val finishListener: () -> Unit = {
        timer.cancel()
        closeCallback?.invoke()
        invokeCallbacks()
    }

    final override fun onLifecycleEvent(event: LifecycleEvent) {
        super.onLifecycleEvent(event)
        when (event) {
            // Starts from the last saved tickMillis, which is 4000 on first creation, with a 1000
            // ms interval.
            LifecycleEvent.ON_CREATE -> timer = TickCountdownTimer(tickMillis, countdownInterval, LongValueLambda(this), OnFinishAction(this))
            LifecycleEvent.ON_START -> timer.start()
            LifecycleEvent.ON_STOP -> timer.cancel()
            else -> Unit
        }
    }

    final override fun getTickListener() = intervalListener
    final override fun getCompletionListener() = finishListener
}
