/*
 * Wraps the b.a entry point. activate starts it with a context and URL, the other calls forward to
 * b.a.b() only when it is present, and lastStatus holds a fallback status shared by activate,
 * deactivate and getStatus.
 */
package ru.ralveto.sdk.kfp

import android.content.Context
import android.util.Log
import nskobfuscated.z4.b

internal object AntiFraudWrapper {

    private var lastStatus = ""
    private var initialized: Boolean = false

    fun activate(context: Context, url: String, callback: (Boolean, Throwable?) -> Unit) {
        // This is set before any branch, so getStatus returns "not-initialized" whenever
        // b.a.b()?.l() yields null after activate.
        lastStatus = "not-initialized"
        // When b.a.c() is true, success is reported at once and b.a.a is not called again.
        if (b.a.c()) {
            callback(true, null)
            return
        }
        try {
            b.a.a(context, url) { result ->
                if (result.a().isNotEmpty()) {
                    Log.d("AntiFraudWrapper", "KFP warnings: ${result.a()}")
                }
                // Warnings are only logged, and success is reported either way.
                callback(true, null)
            }
        } catch (e: Exception) {
            // On an exception the callback reports failure with that exception.
            Log.d("AntiFraudWrapper", "KFP activate failed", e)
            callback(false, e)
        }
    }

    fun deactivate(callback: (Boolean, Throwable?) -> Unit) {
        // This only clears the fallback status and calls nothing on b.a.
        lastStatus = ""
        callback(true, null)
    }

    fun getStatus(): String {
        return if (initialized) {
            "not-initialized"
        } else {
            b.a.b()?.l() ?: lastStatus
        }
    }

    fun getDeviceToken():String{
        return b.a.b()?.g()?:"not-initialized"
    }

    fun onActivityCreated() {
        if (b.a.c()) {
            b.a.b()?.i { result ->
                Log.d("AntiFraudWrapper", "KFP analyzeEnvironment: $result")
            }
        }
    }

    fun sendLogin(userId: String) {
        // Nothing is sent when b.a.c() is false, and the result is only logged.
        if (b.a.c()) {
            b.a.b()?.c(userId) { result ->
                Log.d("AntiFraudWrapper", "KFP sendLogin: $result")
            }
        }
    }
}
