/*
 * Wraps one private SharedPreferences file, named by preferencesName or by the default name, with
 * typed getters and setters.
 */
package ru.welsavia.channelone.tv1player.util

import android.content.Context
import android.content.SharedPreferences

class PreferencesHelper(
    context: Context,
    preferencesName: String = DEFAULT_SHARED_PREFERENCE,
) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    /**
     * Writes use apply, so the in-memory value changes at once and the disk write happens
     * asynchronously. A null value removes the key.
     */
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getString(key: String): String? {
        return preferences.getString(key, null)
    }

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    /**
     * Missing keys read as 0, so an unset value looks the same as a stored 0; getLong behaves the
     * same way.
     */
    @Suppress("SameParameterValue")
    fun getInt(key: String): Int {
        return preferences.getInt(key, 0)
    }

    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    @Suppress("SameParameterValue")
    fun getLong(key: String): Long {
        return preferences.getLong(key, 0L)
    }

    companion object {
        private const val DEFAULT_SHARED_PREFERENCE = "ru.welsavia.channelone.tv1player"
    }
}
