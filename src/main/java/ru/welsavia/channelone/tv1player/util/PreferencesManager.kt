/*
 * Routes app settings to five separate preference files, each wrapped by a PreferencesHelper that
 * init creates. init must run before any other member is used, because every accessor reads a
 * lateinit helper and would otherwise throw UninitializedPropertyAccessException. The preroll time
 * goes to the default file, while quality, user id, socdem values and lpdid each have their own
 * file.
 */
package ru.welsavia.channelone.tv1player.util

import android.content.Context

object PreferencesManager {
    private const val KEY_QUALITY = "quality"
    private const val KEY_LPDID = "lpdid"
    private const val KEY_LAST_PREROLL_SHOWED_TIME_MSEC = "last_preroll_showed_time"
    private const val KEY_USER_ID = "ts_key_user_id"

    private lateinit var defaultPreferencesHelper: PreferencesHelper

    private lateinit var qualityPreferencesHelper: PreferencesHelper

    private lateinit var trackerPreferencesHelper: PreferencesHelper

    private lateinit var socdemPreferencesHelper: PreferencesHelper

    private lateinit var adfoxPreferencesHelper: PreferencesHelper

    fun init(context: Context) {
        defaultPreferencesHelper = PreferencesHelper(context)
        qualityPreferencesHelper = PreferencesHelper(context, "quality_info")
        trackerPreferencesHelper = PreferencesHelper(context, "tracker_sp_name")
        socdemPreferencesHelper = PreferencesHelper(context, "socdem_prefs")
        adfoxPreferencesHelper = PreferencesHelper(context, "adfox_prefs")
    }

    /**
     * Stores the time in milliseconds and reads as 0 until it is first set.
     */
    var lastPrerollShowedTime: Long
        get() = defaultPreferencesHelper.getLong(KEY_LAST_PREROLL_SHOWED_TIME_MSEC)
        set(timeInMillis) {
            defaultPreferencesHelper.putLong(KEY_LAST_PREROLL_SHOWED_TIME_MSEC, timeInMillis)
        }

    /**
     * Falls back to defaultQuality only when nothing is stored; a stored empty string is returned
     * as it is. getUserId works the same way.
     */
    fun getQuality(defaultQuality: String = ""): String {
        return qualityPreferencesHelper.getString(KEY_QUALITY) ?: defaultQuality
    }

    fun setQuality(quality: String) {
        qualityPreferencesHelper.putString(KEY_QUALITY, quality)
    }

    fun getUserId(defaultUserId: String = ""): String {
        return trackerPreferencesHelper.getString(KEY_USER_ID) ?: defaultUserId
    }

    fun setUserId(userId: String) {
        trackerPreferencesHelper.putString(KEY_USER_ID, userId)
    }

    /**
     * The caller chooses the keys, and all of them share the socdem file. Unset keys return null.
     */
    fun getSocdemData(key: String): String? {
        return socdemPreferencesHelper.getString(key)
    }

    fun setSocdemData(key: String, value: String) {
        socdemPreferencesHelper.putString(key, value)
    }

    /**
     * Null until it has been set.
     */
    var lpdid: String?
        get() = adfoxPreferencesHelper.getString(KEY_LPDID)
        set(lpdid) {
            // Assigning null removes the key, so the getter returns null again.
            adfoxPreferencesHelper.putString(KEY_LPDID, lpdid)
        }
}
