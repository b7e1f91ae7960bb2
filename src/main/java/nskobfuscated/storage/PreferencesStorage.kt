/*
 * Keeps the app's small values in one private SharedPreferences file. Strings, booleans and ints
 * are stored directly, while objects and lists go through one Gson instance as JSON strings. Every
 * write uses core-ktx edit, which applies the change without waiting for it to reach disk. A key
 * that was never written reads as null, false, 0 or an empty list.
 */
package nskobfuscated.storage

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentafen.club.data.model.FavoriteTournamentData
import com.zentafen.club.data.model.Settings

/**
 * The app's small stored values (tokens, push token, choices, lists of ids) in its
 * SharedPreferences; lists and objects are kept as JSON.
 */
class PreferencesStorage(context: Context) {

    /**
     * MODE_PRIVATE keeps the file to this app's own uid.
     */
    private val preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Setting null removes the key, because SharedPreferences treats putString with null as
     * remove.
     */
    var cachedAdvertisingId: String?
        get() = preferences.getString(ADVERTISING_ID, null)
        set(value) = preferences.edit { putString(ADVERTISING_ID, value) }

    fun getAccessToken(): String? = preferences.getString(ACCESS_TOKEN, null)
    fun saveAccessToken(token: String?) = preferences.edit { putString(ACCESS_TOKEN, token) }

    fun getRefreshToken(): String? = preferences.getString(REFRESH_TOKEN, null)
    fun saveRefreshToken(token: String?) = preferences.edit { putString(REFRESH_TOKEN, token) }

    fun getPushToken(): String? = preferences.getString(PUSH_TOKEN, null)
    fun savePushToken(token: String?) = preferences.edit { putString(PUSH_TOKEN, token) }

    /**
     * This is false until setPushTokenUpdateNeeded(true) is called, and again after clear.
     */
    fun isPushTokenUpdateNeeded(): Boolean = preferences.getBoolean(PUSH_TOKEN_UPDATE_NEEDED, false)
    fun setPushTokenUpdateNeeded(needed: Boolean) = preferences.edit { putBoolean(PUSH_TOKEN_UPDATE_NEEDED, needed) }

    fun getPassMediaId(): String? = preferences.getString(PASS_MEDIA_ID, null)
    fun setPassMediaId(id: String?) = preferences.edit { putString(PASS_MEDIA_ID, id) }

    /**
     * This is 0 when no version was ever saved, so a first run reads as version 0.
     */
    fun getSavedAppVersion(): Int = preferences.getInt(APP_VERSION, 0)
    fun setSavedAppVersion(version: Int) = preferences.edit { putInt(APP_VERSION, version) }

    fun getThemeName(): String? = preferences.getString(THEME, null)
    fun saveThemeName(name: String) = preferences.edit { putString(THEME, name) }

    fun getStartScreenName(): String? = preferences.getString(START_SCREEN, null)
    fun saveStartScreenName(name: String) = preferences.edit { putString(START_SCREEN, name) }

    fun getSettings(): Settings? = read(SETTINGS, Settings::class.java)
    fun setSettings(settings: Settings?) = write(SETTINGS, settings)

    fun getFavoriteTournament(): FavoriteTournamentData? = read(FAVORITE_TOURNAMENT, FavoriteTournamentData::class.java)
    fun setFavoriteTournament(data: FavoriteTournamentData?) = write(FAVORITE_TOURNAMENT, data)

    fun getSearchHistory(): List<String> = readList(SEARCH_HISTORY)
    fun saveSearchHistory(history: List<String>) = write(SEARCH_HISTORY, history)

    fun getBroadcastIds(): List<Int> = readList(BROADCAST_IDS)
    fun setBroadcastIds(ids: List<Int>) = write(BROADCAST_IDS, ids)

    fun getBroadcastReminderIds(): List<String> = readList(BROADCAST_REMINDER_IDS)
    fun setBroadcastReminderIds(ids: List<String>) = write(BROADCAST_REMINDER_IDS, ids)

    fun getTelecastReminderIds(): List<String> = readList(TELECAST_REMINDER_IDS)
    fun setTelecastReminderIds(ids: List<String>) = write(TELECAST_REMINDER_IDS, ids)

    fun getShownBottomSheetIds(): List<String> = readList(SHOWN_BOTTOM_SHEETS)
    fun setShownBottomSheetIds(ids: List<String>) = write(SHOWN_BOTTOM_SHEETS, ids)

    /** Forgets everything of the signed-in session and the choices made in it. */
    fun clear() = preferences.edit { clear() }

    /**
     * Parses the stored JSON into type, and returns null when the key is absent.
     */
    private fun <T> read(key: String, type: Class<T>): T? =
        preferences.getString(key, null)?.let { gson.fromJson(it, type) }

    /**
     * Being reified, T lets the TypeToken keep the element type; for example, "[1,2]" stored under
     * broadcast ids comes back as List<Int>.
     */
    private inline fun <reified T> readList(key: String): List<T> =
        preferences.getString(key, null)?.let { gson.fromJson<List<T>>(it, object : TypeToken<List<T>>() {}.type) }
            ?: emptyList()

    /**
     * A null value is stored as putString with null, which removes the key, so the next read
     * returns null or an empty list.
     */
    private fun write(key: String, value: Any?) =
        preferences.edit { putString(key, value?.let { gson.toJson(it) }) }

    /**
     * These are the stored key names, and renaming one would make values already saved under the
     * old name unreadable.
     */
    private companion object {
        const val NAME = "zentafen_preferences"
        const val ADVERTISING_ID = "advertising_id"
        const val ACCESS_TOKEN = "access_token"
        const val REFRESH_TOKEN = "refresh_token"
        const val PUSH_TOKEN = "push_token"
        const val PUSH_TOKEN_UPDATE_NEEDED = "push_token_update_needed"
        const val PASS_MEDIA_ID = "pass_media_id"
        const val APP_VERSION = "app_version"
        const val THEME = "theme"
        const val START_SCREEN = "start_screen"
        const val SETTINGS = "settings"
        const val FAVORITE_TOURNAMENT = "favorite_tournament"
        const val SEARCH_HISTORY = "search_history"
        const val BROADCAST_IDS = "broadcast_ids"
        const val BROADCAST_REMINDER_IDS = "broadcast_reminder_ids"
        const val TELECAST_REMINDER_IDS = "telecast_reminder_ids"
        const val SHOWN_BOTTOM_SHEETS = "shown_bottom_sheets"
    }
}
