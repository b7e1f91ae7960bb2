/*
 * Sends log lines under one fixed tag: debug lines only when BuildConfig.IS_RC is true, error
 * lines whenever isErrorEnabled is set, each prefixed with a class name taken from the top frame
 * of a new Throwable.
 */
package com.dorsaren.core.utils

import com.dorsaren.core.BuildConfig

internal object Log {

    const val TAG = "TLPRT_ANDRD"

    const val isErrorEnabled = true

    val isDebugEnabled = BuildConfig.IS_RC

    inline fun d(message: () -> String) {
        if (!isDebugEnabled) return

        // Since d is inline, the new Throwable's top frame sits in the calling code, so the name
        // is the caller's class.
        val name = getName(Throwable())
        val msg = message().let { msg ->
            "${Thread.currentThread().name} $name: $msg"
        }
        android.util.Log.d(TAG, msg)
    }

    fun i(message: () -> String) {
        android.util.Log.d(TAG, message())
    }

    // Inlined so that the reported class name is the caller's.
    inline fun e(message: () -> String) {
        if (isErrorEnabled.not()) return
        else android.util.Log.e(TAG, "${getName(Throwable())} ${message()}")
    }

    inline fun d(message: String) = d { message }

    fun e(message: String) = e { message }

    /**
     * Keeps the class name after its last dot, with any nested-class suffix; an empty stack trace
     * gives an empty string.
     */
    fun getName(throwable: Throwable): String {
        return throwable.stackTrace.firstOrNull()?.className?.substringAfterLast(".").orEmpty()
    }

}

/**
 * Debug output of the SDK's internals, gated like Log.d.
 */
internal inline fun debug(message: () -> String) = Log.d(message)
