/*
 * Forwards activation, deactivation, token lookup, reset and user-id calls to AntiFraudWrapper,
 * logging the activation result. The application Context is fetched lazily from DiContainer on the
 * first enableKfp call, so it must already be registered there, as GidContentProvider.onCreate
 * does.
 */
package ru.ralveto.sdk

import android.content.Context
import nskobfuscated.logging.Logger
import ru.ralveto.sdk.kfp.AntiFraudWrapper

object KfpManager {
    /**
     * Resolved once on first access and cached, so DiContainer is not queried again.
     */
    private val contextLazy = lazy {
        DiContainer.get(Context::class.java)
    }

    private val appContext: Context
        get() = contextLazy.value

    fun disableKfp(callback: (deactivated: Boolean, error: Throwable?) -> Unit) {
        AntiFraudWrapper.deactivate { deactivated, error ->
            callback.invoke(deactivated, error)
        }
    }

    /**
     * Logs the outcome and then passes activated and error to callback unchanged.
     */
    fun enableKfp(url: String, callback: (activated: Boolean, error: Throwable?) -> Unit) {
        AntiFraudWrapper.activate(appContext, url) { activated, error ->
            if (activated) {
                Logger.info("KFP activated")
            } else {
                Logger.info("KFP activated: ${error?.message}")
            }
            callback.invoke(activated, error)
        }
    }

    /**
     * Returns the wrapper's device token.
     */
    fun getKfpToken(): String? {
        return AntiFraudWrapper.getDeviceToken()
    }

    fun getKfpSession(): String? {
        return AntiFraudWrapper.getDeviceToken()
    }

    fun resetKfp() {
        AntiFraudWrapper.onActivityCreated()
    }

    fun setUserId(userId: String) {
        AntiFraudWrapper.sendLogin(userId)
    }
}
