package nskobfuscated.repository

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import androidx.annotation.StringRes

/** Strings of the app's resources and the device's id, for code that holds no context. */
class ResourcesRepository(private val context: Context) {

    fun getString(@StringRes id: Int, vararg args: Any?): String = context.getString(id, *args)

    @SuppressLint("HardwareIds")
    fun getDeviceId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: fallbackId

    fun getAppVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    /** The id used when the device gives none: kept for the app's lifetime on this device. */
    val fallbackId: String
        get() = context.getSharedPreferences("zentafen_device", Context.MODE_PRIVATE).let { preferences ->
            preferences.getString("fallback_id", null)
                ?: java.util.UUID.randomUUID().toString().also { preferences.edit().putString("fallback_id", it).apply() }
        }
}
