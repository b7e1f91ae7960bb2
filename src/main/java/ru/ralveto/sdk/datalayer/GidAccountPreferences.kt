/*
 * Keeps three boolean flags in a named preferences file and exposes them as properties. The
 * "requested" state is not stored; it is worked out from the granted and rejected flags. The
 * preferences object is created lazily, through a PrefsFactory that GidServiceLocator supplies, so
 * the locator is first queried when a property is first read or written.
 */
package ru.ralveto.sdk.datalayer

import androidx.core.content.edit
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.PrefsFactory

/**
 * Application preferences
 * */
object GidAccountPreferences {

    private const val PREFERENCES_NAME = "GidAccountPreferences"
    private const val KEY_DB_STORAGE_USED_BEFORE = "db_storage_used_before"
    private const val KEY_ACCOUNTS_PERMISSION_GRANTED = "accounts_permission_granted"
    private const val KEY_ACCOUNTS_PERMISSION_REJECTED = "accounts_permission_rejected"

    internal val prefsFactory: PrefsFactory by lazy {
        GidServiceLocator.inject(PrefsFactory::class.java)
    }
    /**
     * Each getter falls back to false when its key was never written, so a fresh install reports
     * nothing used, granted or rejected.
     */
    private val preferences by lazy { prefsFactory.create(PREFERENCES_NAME) }


    /**
     * DB storage used before
     */
    var dbStorageUsed: Boolean
        get() = preferences.getBoolean(KEY_DB_STORAGE_USED_BEFORE, false)
        set(wasUsed) = preferences.edit(commit = true) {
            // commit = true writes synchronously on the calling thread, so the value is persisted
            // once the setter returns; the other setters work the same way.
            putBoolean(KEY_DB_STORAGE_USED_BEFORE, wasUsed)
        }

    /**
     * Accounts permission granted
     */
    var accountsPermissionGranted: Boolean
        get() = preferences.getBoolean(KEY_ACCOUNTS_PERMISSION_GRANTED, false)
        set(wasGranted) = preferences.edit(commit = true) {
            putBoolean(KEY_ACCOUNTS_PERMISSION_GRANTED, wasGranted)
        }

    /**
     * Accounts permission rejected
     */
    var accountsPermissionRejected: Boolean
        get() = preferences.getBoolean(KEY_ACCOUNTS_PERMISSION_REJECTED, false)
        set(wasRejected) = preferences.edit(commit = true) {
            putBoolean(KEY_ACCOUNTS_PERMISSION_REJECTED, wasRejected)
        }

    /**
     * Accounts permission requested
     */
    val isAccountsPermissionRequested: Boolean
        get() = accountsPermissionGranted || accountsPermissionRejected
}
