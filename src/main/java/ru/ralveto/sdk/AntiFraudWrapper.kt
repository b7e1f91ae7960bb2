/*
 * Implements IAntiFraudWrapper with no effect: activation only logs that anti-fraud is disabled,
 * the other calls do nothing, and the device tag is fixed.
 */
package ru.ralveto.sdk

import android.content.Context

import ru.ralveto.sdk.log.GidLogger

object AntiFraudWrapper : IAntiFraudWrapper {

    override fun activate(context: Context) {
        GidLogger.d("Anti-Fraud disabled")
    }

    override fun sendLogin(userId: String) {
    }

    override fun sendLogout() {
    }

    override fun onActivityCreated() {
    }

    override fun getDeviceTag() = "No tag"
}
