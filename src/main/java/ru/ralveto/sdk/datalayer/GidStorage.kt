/*
 * Supplies identifiers for this install. The app id and the device id are each created on first
 * read and kept in a named SharedPreferences file. The device type is a constant, and the device
 * tag comes from AntiFraudWrapper. Context and the preferences factory are taken from
 * GidServiceLocator lazily, on first use.
 */
package ru.ralveto.sdk.datalayer

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings

import java.io.Closeable
import java.util.UUID

import ru.ralveto.sdk.AntiFraudWrapper
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.PrefsFactory

class GidStorage : Closeable {

    companion object {
        protected const val PREFERENCES_NAME = "GidStorage"
        protected const val KEY_APP_ID = "gid.app_id"
        protected const val KEY_DEVICE_ID = "gid.device_id"
        protected const val DEVICE_TYPE = "mobile"
    }

    protected val context: Context by lazy {
        GidServiceLocator.inject(Context::class.java)
    }
    private val prefsFactory: PrefsFactory by lazy {
        GidServiceLocator.inject(PrefsFactory::class.java)
    }
    private val preferences: SharedPreferences by lazy {
        prefsFactory.create(PREFERENCES_NAME)
    }

    fun appId(): String {
        return getOrCreate(KEY_APP_ID) { createAppId() }
    }

    fun deviceId(): String {
        return getOrCreate(KEY_DEVICE_ID) { createDeviceId() }
    }

    fun deviceType(): String {
        return DEVICE_TYPE
    }

    fun deviceTag(): String {
        return AntiFraudWrapper.getDeviceTag()
    }

    override fun close() {

    }

    /**
     * Returns the stored value if there is one. Otherwise it creates a value, writes it with
     * commit, which blocks until the write is done, and returns it, so later calls read the same
     * value.
     */
    protected fun getOrCreate(key: String, create: () -> String): String {
        return preferences.getString(key, null) ?: run {
            create().also { value ->
                with(preferences.edit()) {
                    putString(key, value)
                    commit()
                }
            }
        }
    }

    protected fun createAppId() = UUID.randomUUID().toString()

    /**
     * Falls back to a random UUID when ANDROID_ID is null or reading it throws.
     */
    protected fun createDeviceId() = extractAndroidId() ?: UUID.randomUUID().toString()

    @SuppressLint("HardwareIds")
    protected fun extractAndroidId(): String? {
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (ignored: Throwable) {
            null
        }
    }
}
