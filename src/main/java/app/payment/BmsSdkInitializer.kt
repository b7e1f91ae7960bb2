/*
 * Builds the BMS SDK instance when constructed and registers itself as the SDK's init listener. A
 * failed initialization then throws a RuntimeException carrying the SDK's reason.
 */
package app.payment

import android.content.Context
import zone.bi.mobile.sdk.BmsSdk
import zone.bi.mobile.sdk.BmsSdkBuilder
import zone.bi.mobile.sdk.BmsSdkDependencies
import zone.bi.mobile.sdk.BmsSdkInitListener

class BmsSdkInitializer(
    context: Context,
    settings: SdkStorageSettings,
    dependencies: BmsSdkDependencies
) : BmsSdkInitListener {

    val sdk: BmsSdk = BmsSdkBuilder(
        context,
        settings,
        dependencies
    )
        .setSdkInitListener(this)
        .create()

    override fun onInitializationFailed(reason: String) {
        throw RuntimeException("Error at BMS SDK initialization: $reason")
    }

    /**
     * Success needs no action; the sdk field already holds the instance.
     */
    override fun onSdkInitialized() = Unit
}
