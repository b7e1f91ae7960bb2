/*
 * Returns a coroutine block that runs the listener's action, skipping it when either is null.
 */
package app.payment

import kotlinx.coroutines.CoroutineScope

internal fun NoInternetConnectionHandler.invokeCallback(): suspend CoroutineScope.() -> Unit = {
    listener?.action?.invoke()
}
