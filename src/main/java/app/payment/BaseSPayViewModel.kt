/*
 * Base view model for payment screens that reports SdkEvent actions through DynatraceUtil. When
 * told of a cancel lifecycle event, it reports a manual close and then runs the close and dismiss
 * callbacks. Subclasses may override onCallback, onLifecycleEvent or invokeCallbacks.
 */
package app.payment

import androidx.lifecycle.ViewModel

abstract class BaseSPayViewModel(
    protected val dynatraceUtil: DynatraceUtil,
    val sPayDataContract: SPayDataContract
) : ViewModel() {

    /**
     * Both callbacks are set from outside and are optional; invokeCallbacks skips whichever one is
     * null.
     */
    var closeCallback: (() -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null

    interface EventListener2

    enum class LifecycleEvent {
        ON_CANCEL,
        ON_CREATE,
        ON_START,
        ON_RESUME,
        ON_PAUSE,
        ON_STOP,
        ON_DESTROY
    }

    fun reportAction(actionName: SdkEvent) {
        // Actions reported without extras pass null as the extras map.
        dynatraceUtil.reportAction(actionName, null)
    }

    fun reportAction(actionName: SdkEvent, extras: Map<SdkExtraKey, String>) {
        dynatraceUtil.reportAction(actionName, extras)
    }

    open fun onCallback(param: EventListener2?) {}

    open fun onLifecycleEvent(event: LifecycleEvent) {
        // Only ON_CANCEL is handled here, and every other event is ignored unless a subclass
        // overrides this.
        if (event === LifecycleEvent.ON_CANCEL) {
            reportAction(SdkEvent.MANUALLY_CLOSED)
            invokeCallbacks()
        }
    }

    open fun invokeCallbacks() {
        // closeCallback always runs before dismissCallback.
        closeCallback?.invoke()
        dismissCallback?.invoke()
    }

}
