package app.payment

import android.content.Context
import java.io.File
import zone.bi.mobile.sdk.BmsSdkSettings

/**
 * BmsSdk settings: the private storage folder is `storage` in the app's files directory.
 */
class SdkStorageSettings(private val context: Context) : BmsSdkSettings {

    /**
     * Resolved against filesDir on every call, so the folder lives in app-private internal
     * storage.
     */
    override fun getPrivateStorageFolder(): File = File(context.filesDir, "storage")
}
