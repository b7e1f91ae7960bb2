/*
 * Coroutine exception handler that prints the stack trace of any uncaught exception, registered
 * under whatever handler key it is given.
 */
package ru.valvoro.ctc_android_adsdk.view

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class VPaidViewCloseExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
