/*
 * Serves SDK account, current-user, cookie and storage-type data to other apps through read-only
 * content URIs under the authority formed from the host package name plus ".GID_PROVIDER". query
 * matches the URI against a UriMatcher that is built on first use and held in the companion, then
 * dispatches to a build*Cursor method. Each build*Cursor method calls its load* method and copies
 * the result into a MatrixCursor through putColumn. Each load* method catches any Throwable, logs
 * it and returns an empty list or null, so a failed request gives a cursor with no rows rather
 * than an error. onCreate registers the context and restores the SDK from saved configuration,
 * while insert, update and delete change nothing.
 */
package ru.ralveto.sdk

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import nskobfuscated.cookies.CookiesRequest
import nskobfuscated.logging.Logger
import nskobfuscated.model.AnchorUser
import ru.ralveto.sdk.businesslayer.AllAnchorUsersRequest
import ru.ralveto.sdk.businesslayer.CurrentUserRequest
import ru.ralveto.sdk.businesslayer.StorageTypeRequest
import ru.ralveto.sdk.datalayer.CryptoUtils
import nskobfuscated.provider.AccountColumns
import nskobfuscated.provider.CookieColumns
import nskobfuscated.provider.StorageColumns
import nskobfuscated.backend.ConfigParser

open class GidContentProvider : ContentProvider() {

    /**
     * The match codes are what getUriMatcher's patterns return, and both fields below live in the
     * companion, so every instance of this provider in the process shares one matcher and one
     * context.
     */
    companion object {
        private const val URI_ACCOUNTS = 1
        private const val URI_CURRENT_USER = 2
        private const val URI_SINGLE_USER = 3
        private const val URI_STORAGE = 4
        private const val URI_COOKIES = 5

        /**
         * Stays null until getUriMatcher first runs, then keeps the built matcher.
         */
        private var uriMatcher: UriMatcher? = null
        /**
         * When non-null, onCreate uses this context in place of the provider's own.
         */
        private var context: Context? = null
    }

    /**
     * Builds one row per account from loadAccounts, passing user id and phone through
     * CryptoUtils.encrypt before they are exposed; an empty list gives a cursor with columns but
     * no rows.
     */
    private fun buildAccountsCursor(): MatrixCursor {
        val cursor = MatrixCursor(AccountColumns.columns())

        val users = loadAccounts()
        users.forEach { user ->
            val data = arrayOfNulls<Any?>(AccountColumns.columns().size)
            val userId = CryptoUtils.encrypt(user.userId())
            val phone = CryptoUtils.encrypt(user.phone())

            putColumn(cursor, data, "user_id", userId)
            putColumn(cursor, data, "phone", phone)
            putColumn(cursor, data, "type", user.type())
            putColumn(cursor, data, "has_token", if (user.hasToken()) 1 else 0)
            // Every row carries the constant 4 in its version column.
            putColumn(cursor, data, "version", 4)

            cursor.addRow(data)
        }

        return cursor
    }

    /**
     * Any Throwable from the request, errors included, is logged and turned into an empty list.
     */
    private fun loadAccounts(): List<AnchorUser> {
        return try {
            AllAnchorUsersRequest().execute()
        } catch (throwable: Throwable) {
            Logger.error(throwable)
            emptyList()
        }
    }

    /**
     * Yields at most one row holding the cookie string and version, or no rows when loadCookies
     * returns null.
     */
    private fun buildCookiesCursor(): Cursor {
        val cursor = MatrixCursor(CookieColumns.columns())

        val cookies = loadCookies()
        if (cookies != null) {
            val data = arrayOfNulls<Any?>(CookieColumns.columns().size)

            putColumn(cursor, data, "cookies", cookies)
            putColumn(cursor, data, "version", 4)

            cursor.addRow(data)
        }

        return cursor
    }

    /**
     * Returns null both when the request throws and when load itself yields null, so callers
     * cannot tell these apart.
     */
    private fun loadCookies(): String? {
        return try {
            CookiesRequest().load()
        } catch (throwable: Throwable) {
            Logger.error(throwable)
            null
        }
    }

    /**
     * Uses the same columns and encryption as buildAccountsCursor but at most one row; a missing
     * current user or a failed request gives an empty cursor.
     */
    private fun buildCurrentUserCursor(): MatrixCursor {
        val cursor = MatrixCursor(AccountColumns.columns())

        val user = loadCurrentUser()
        if (user != null) {
            val data = arrayOfNulls<Any?>(AccountColumns.columns().size)
            val userId = CryptoUtils.encrypt(user.userId())
            val phone = CryptoUtils.encrypt(user.phone())

            putColumn(cursor, data, "user_id", userId)
            putColumn(cursor, data, "phone", phone)
            putColumn(cursor, data, "type", user.type())
            putColumn(cursor, data, "has_token", if (user.hasToken()) 1 else 0)
            putColumn(cursor, data, "version", 4)

            cursor.addRow(data)
        }

        return cursor
    }

    private fun loadCurrentUser(): AnchorUser? {
        return try {
            CurrentUserRequest().execute()
        } catch (throwable: Throwable) {
            Logger.error(throwable)

            null
        }
    }

    /**
     * Fills only storage_type, from the loaded StorageType's type field; any other StorageColumns
     * column stays null.
     */
    private fun buildStorageCursor(): Cursor {
        val cursor = MatrixCursor(StorageColumns.columns())

        val type = loadStorageType()
        if (type != null) {
            val data = arrayOfNulls<Any?>(StorageColumns.columns().size)
            putColumn(cursor, data, "storage_type", type.type)

            cursor.addRow(data)
        }

        return cursor
    }

    private fun loadStorageType(): GidDictionary.StorageType? {
        return try {
            StorageTypeRequest().execute()
        } catch (throwable: Throwable) {
            Logger.error(throwable)

            null
        }
    }

    private fun getUriMatcher(): UriMatcher {
        if (uriMatcher == null) {
            uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
                // requireNotNull throws if the provider has no context yet, so this must not run
                // before the platform attaches one.
                addURI("${requireNotNull(getContext()).packageName}.GID_PROVIDER", "accounts", URI_ACCOUNTS)
                addURI("${requireNotNull(getContext()).packageName}.GID_PROVIDER", "accounts/current", URI_CURRENT_USER)
                addURI("${requireNotNull(getContext()).packageName}.GID_PROVIDER", "account/*", URI_SINGLE_USER)
                addURI("${requireNotNull(getContext()).packageName}.GID_PROVIDER", "storage", URI_STORAGE)
                addURI("${requireNotNull(getContext()).packageName}.GID_PROVIDER", "cookies", URI_COOKIES)
            }
        }

        return uriMatcher ?: throw AssertionError("Set to null by another thread")
    }

    /**
     * Stores value at the cursor's index for the column name; the name must be one of the cursor's
     * columns, because getColumnIndex returns -1 otherwise and the write then throws
     * ArrayIndexOutOfBoundsException.
     */
    private fun putColumn(cursor: Cursor, data: Array<Any?>, name: String, value: Any?) {
        data[cursor.getColumnIndex(name)] = value
    }

    /**
     * The context is registered in DiContainer first because code such as KfpManager fetches
     * Context from it. The method returns true whether or not a configuration was found.
     */
    override fun onCreate(): Boolean {
        val providerContext = Companion.context ?: requireNotNull(getContext())

        DiContainer.register(Context::class.java, providerContext)

        // Restore the SDK from the configuration saved in preferences, if any
        val prefs = PrefsFactory.preferences("GidSdkPreferences")
        // Without a saved gid_config value, GidSdk.initialize is not called here.
        val configJson = prefs.getString("gid_config", null)
        if (configJson != null) {
            val config = ConfigParser().parse(configJson)
            GidSdk.initialize(providerContext, config)
        }

        return true
    }

    override fun getType(uri: Uri): String? {
        return when (getUriMatcher().match(uri)) {
            URI_ACCOUNTS -> "vnd.android.cursor.dir/gid.sdk.account"
            URI_CURRENT_USER -> "vnd.android.cursor.item/gid.sdk.account"
            else -> null
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return when (getUriMatcher().match(uri)) {
            URI_ACCOUNTS -> buildAccountsCursor()
            URI_CURRENT_USER -> buildCurrentUserCursor()
            URI_COOKIES -> buildCookiesCursor()
            URI_STORAGE -> buildStorageCursor()
            else -> throw IllegalArgumentException("Invalid uri provided")
        }
    }

    /**
     * delete and update report -1 and insert returns null, all without touching any data.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }
}
