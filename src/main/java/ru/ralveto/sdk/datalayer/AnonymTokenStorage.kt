/*
 * Persists one anonymous token and its expiry in a preferences file of its own, which is obtained
 * lazily from PrefsFactory. put overwrites the stored pair, get reads it back and clear wipes the
 * file.
 */
package ru.ralveto.sdk.datalayer

import androidx.core.content.edit
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.PrefsFactory
import ru.ralveto.sdk.objects.AnonymToken

class AnonymTokenStorage {

    companion object {
        private const val PREFERENCES_NAME = "AnonymTokenStorage"
        private const val KEY_TOKEN = "ANONYM_TOKEN_STORAGE.TOKEN"
        private const val KEY_EXPIRED_AT = "ANONYM_TOKEN_STORAGE.EXPIRED_AT"
    }

    private val prefsFactory by lazy { GidServiceLocator.inject(PrefsFactory::class.java) }
    private val preferences by lazy { prefsFactory.create(PREFERENCES_NAME) }

    fun put(token: AnonymToken) {
        // commit = true writes synchronously, so the pair is on disk before put returns.
        preferences.edit(commit = true) {
            putString(KEY_TOKEN, token.token)
            putLong(KEY_EXPIRED_AT, token.expiredAt)
        }
    }

    fun get(): AnonymToken? {
        val tokenStr = preferences.getString(KEY_TOKEN, null)
        if (tokenStr != null) {
            val expiredAt = preferences.getLong(KEY_EXPIRED_AT, 0L)
            // A token whose expiry is missing or 0 counts as absent. Expiry is not compared with
            // the current time here.
            if (expiredAt == 0L) return null
            return AnonymToken(tokenStr, expiredAt)
        }
        return null
    }

    fun clear() {
        preferences.edit(commit = true) {
            // Removes every key in this preferences file only.
            clear()
        }
    }
}
