/*
 * Forwards each call to Timber at debug, info or error level; the many names are aliases for the
 * same few Timber calls, and nothing is written unless a Timber tree has been planted.
 */
package nskobfuscated.logging

import timber.log.Timber

/** The app's log, on Timber; the callers use several names for the same two calls. */
object Logger {
    fun d(message: String?) = Timber.d(message)
    fun d(throwable: Throwable?) = Timber.d(throwable)
    fun e(message: String?) = Timber.e(message)
    fun e(throwable: Throwable?) = Timber.e(throwable)
    fun error(message: String?) = Timber.e(message)
    fun error(throwable: Throwable?) = Timber.e(throwable)
    fun exception(throwable: Throwable?) = Timber.e(throwable)
    fun info(message: String?) = Timber.i(message)
    /**
     * A null value is logged as the text null, since toString on Any? returns it.
     */
    fun log(value: Any?) = Timber.d(value.toString())
    fun logE(throwable: Throwable?) = Timber.e(throwable)
    /**
     * A Throwable goes through Timber's throwable form, which keeps its stack trace; any other
     * value, null included, is logged as its string.
     */
    fun logError(value: Any?) = if (value is Throwable) Timber.e(value) else Timber.e(value.toString())
    fun logException(throwable: Throwable?) = Timber.e(throwable)
    /**
     * The arguments are put into format by Timber before logging.
     */
    fun logFormat(format: String, vararg args: Any?) = Timber.d(format, *args)
    fun logMessage(message: String?) = Timber.d(message)
    fun logThrowable(throwable: Throwable?) = Timber.e(throwable)
}
