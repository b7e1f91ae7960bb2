/*
 * Requests the SDK config and persists it, falling back to the shared-preferences copy when the
 * request yields null; the result is stored on app before init and processing run.
 */
package app.payment

import android.app.Application
import spay.sdk.SPaySdkApp

class ConfigInitializer(
    private val app: SPaySdkApp,
    private val application: Application,
) {
    suspend operator fun invoke() {
        val config = app.requestConfig(application)?.also {
            // Saves the freshly requested config.
            app.saveConfigToSharedPreferences(application, it)
        } ?: app.getConfigFromSharedPreferences(application)
        app.config = config
        app.initDynatrace(application)
        app.config?.let { app.processConfig(it, application) }
    }
}
