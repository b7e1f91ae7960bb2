/*
 * Gives each install a lasting random user id, stored under a fixed key in private
 * SharedPreferences and created by the first getUserId call.
 */
package ru.valvoro.tvis.tracking

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

internal object TrackerSettings {

    private const val SHARED_PREFERENCES_NAME = "tvis_tracking"
    private const val KEY_USER_ID = "uuid"

    fun getUserId(context: Context): String? {
        val prefs = getSharedPreferences(context)

        if (!prefs.contains(KEY_USER_ID)) {
            // apply writes to disk later but updates memory at once, so the read below sees the
            // new id.
            prefs.edit().putString(KEY_USER_ID, UUID.randomUUID().toString()).apply()
        }

        return prefs.getString(KEY_USER_ID, "")
    }

    private fun getSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

}
