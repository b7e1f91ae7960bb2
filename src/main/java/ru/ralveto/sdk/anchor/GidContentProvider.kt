/*
 * Exposes the SDK's stored accounts, storage type and cookies to other apps through a content
 * provider whose authority is "<package>.GID_PROVIDER". onCreate registers the anchor factory with
 * the service locator and initializes GidSdk. After that, query, insert and delete match the URI
 * to a code and run the matching request object. Reads turn each result into a MatrixCursor whose
 * columns come from GidDictionary, and a failed read is logged and yields an empty cursor, while
 * writes let request errors propagate. The companion fields are shared by every instance of this
 * class and its subclasses.
 */
package ru.ralveto.sdk.anchor

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import ru.ralveto.sdk.GidDictionary
import ru.ralveto.sdk.GidSdk
import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.anchor.businesslayer.AddGidUserRequest
import ru.ralveto.sdk.anchor.businesslayer.AllAnchorUsersRequest
import ru.ralveto.sdk.anchor.businesslayer.CookiesRequest
import ru.ralveto.sdk.anchor.businesslayer.CurrentUserRequest
import ru.ralveto.sdk.anchor.businesslayer.RemoveAllGidUsersRequest
import ru.ralveto.sdk.anchor.businesslayer.RemoveGidUserRequest
import ru.ralveto.sdk.anchor.businesslayer.StorageTypeRequest
import ru.ralveto.sdk.log.GidLogger
import ru.ralveto.sdk.objects.GidConfig
import ru.ralveto.sdk.objects.GidUser

open class GidContentProvider : ContentProvider() {

    companion object {
        const val CODE_ACCOUNTS = 1
        const val CODE_CURRENT_ACCOUNT = 2
        const val CODE_ACCOUNT = 3
        const val CODE_STORAGE = 4
        const val CODE_COOKIES = 5

        /**
         * When set before onCreate runs, this Context is used to initialize GidSdk instead of the
         * provider's own context.
         */
        var _context: Context? = null
        var _uriMatcher: UriMatcher? = null

        /**
         * When set before onCreate runs, GidSdk is initialized with this config; when null, the
         * overload without a config is used.
         */
        var gidConfig: GidConfig? = null
    }

    /**
     * Built once on first use and kept in the companion, so all instances share one matcher whose
     * authority comes from the package of the context that first built it.
     */
    private val uriMatcher: UriMatcher
        get() {
            if (_uriMatcher == null) {
                _uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
                    addURI("${requireNotNull(context).packageName}.GID_PROVIDER", "accounts", CODE_ACCOUNTS)
                    addURI("${requireNotNull(context).packageName}.GID_PROVIDER", "accounts/current", CODE_CURRENT_ACCOUNT)
                    addURI("${requireNotNull(context).packageName}.GID_PROVIDER", "account/*", CODE_ACCOUNT)
                    addURI("${requireNotNull(context).packageName}.GID_PROVIDER", "storage", CODE_STORAGE)
                    addURI("${requireNotNull(context).packageName}.GID_PROVIDER", "cookies", CODE_COOKIES)
                }
            }
            // The field is a shared var, so it is read again and checked for null rather than
            // assumed to still hold the matcher just assigned.
            return _uriMatcher ?: throw AssertionError("Set to null by another thread")
        }

    override fun onCreate(): Boolean {
        GidServiceLocator.addFactory(GidAnchorFactory())

        val config = gidConfig
        // _context takes precedence; the provider's own context is needed only when _context is
        // unset, and requireNotNull throws if neither exists.
        val context = _context ?: requireNotNull(context)

        if (config != null) {
            GidSdk.initialize(context, config)
        } else {
            GidSdk.initialize(context)
        }

        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? =
        when (uriMatcher.match(uri)) {
            CODE_ACCOUNTS -> getAccounts()
            CODE_CURRENT_ACCOUNT -> getCurrentAccount()
            CODE_STORAGE -> getStorageType()
            CODE_COOKIES -> getCookies()
            else -> throw IllegalArgumentException("Invalid uri provided")
        }

    /**
     * Holds one row per user from the all-users request; an empty cursor means either no users or
     * a logged failure.
     */
    private fun getAccounts() =
            MatrixCursor(GidDictionary.Accounts.COLUMNS).apply {
                getAllAnchorUsersSafe().forEach {
                    val data = arrayOfNulls<Any>(GidDictionary.Accounts.COLUMNS.size)
                    putValue(data, "user_id", it.id)
                    // The "phone" column is filled from the user's name.
                    putValue(data, "phone", it.name)
                    putValue(data, "type", it.type)
                    putValue(data, "version", GidDictionary.VERSION)
                    addRow(data)
                }
            }

    /**
     * Holds zero or one row, with zero rows when there is no current user or the request failed.
     */
    private fun getCurrentAccount() =
            MatrixCursor(GidDictionary.Accounts.COLUMNS).apply {
                getCurrentUserSafe()?.let {
                    val data = arrayOfNulls<Any>(GidDictionary.Accounts.COLUMNS.size)
                    putValue(data, "user_id", it.id)
                    putValue(data, "phone", it.name)
                    putValue(data, "type", it.type)
                    putValue(data, "version", GidDictionary.VERSION)
                    addRow(data)
                }
            }

    private fun getStorageType(): Cursor =
            MatrixCursor(GidDictionary.Storage.COLUMNS).apply {
                getStorageTypeSafe()?.let {
                    val data = arrayOfNulls<Any>(GidDictionary.Storage.COLUMNS.size)
                    putValue(data, "storage_type", it)
                    addRow(data)
                }
            }

    private fun getCookies(): Cursor =
            MatrixCursor(GidDictionary.Cookie.COLUMNS).apply {
                getCookiesSafe()?.let {
                    val data = arrayOfNulls<Any>(GidDictionary.Cookie.COLUMNS.size)
                    putValue(data, "cookies", it)
                    addRow(data)
                }
            }

    override fun getType(uri: Uri): String? =
        when (uriMatcher.match(uri)) {
            CODE_ACCOUNTS -> "vnd.android.cursor.dir/gid.sdk.account"
            CODE_CURRENT_ACCOUNT -> "vnd.android.cursor.item/gid.sdk.account"
            else -> null
        }

    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        when (uriMatcher.match(uri)) {
            CODE_ACCOUNT -> addAccount(uri, values)
            else -> null
        }

    /**
     * Returns -1 for unmatched URIs and otherwise the count returned by the remove request.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        when (uriMatcher.match(uri)) {
            CODE_ACCOUNTS -> deleteAllAccounts()
            CODE_ACCOUNT -> deleteAccount(uri)
            else -> -1
        }

    private fun getAllAnchorUsersSafe(): List<GidUser> =
        try {
            AllAnchorUsersRequest().execute()
        } catch (t: Throwable) {
            GidLogger.e(t)
            emptyList()
        }

    private fun getCurrentUserSafe(): GidUser? =
        try {
            CurrentUserRequest().execute()
        } catch (t: Throwable) {
            GidLogger.e(t)
            null
        }

    private fun getStorageTypeSafe(): String? =
            try {
                StorageTypeRequest().execute()
            } catch (t: Throwable) {
                GidLogger.e(t)
                null
            }

    private fun getCookiesSafe(): String? =
            try {
                CookiesRequest().execute()
            } catch (t: Throwable) {
                GidLogger.e(t)
                null
            }

    /**
     * The name must be one of the cursor's columns: getColumnIndex gives -1 for an unknown name,
     * and writing at -1 throws ArrayIndexOutOfBoundsException.
     */
    private fun Cursor.putValue(data: Array<Any?>, name: String, value: Any?) {
        val keyIndex = getColumnIndex(name)
        data[keyIndex] = value
    }

    private fun addAccount(uri: Uri, values: ContentValues?): Uri? {
        // A missing "phone" value returns null without running any request. Otherwise the caller's
        // URI is returned unchanged, and exceptions from the request are not caught.
        val phone = values?.getAsString("phone") ?: return null

        AddGidUserRequest(phone).execute()
        return uri
    }

    private fun deleteAccount(uri: Uri): Int {
        // The last path segment is taken as the phone, so account/123 removes "123"; a URI with no
        // segments returns -1.
        val phone = uri.lastPathSegment ?: return -1
        return RemoveGidUserRequest(phone).execute()
    }

    private fun deleteAllAccounts(): Int {
        return RemoveAllGidUsersRequest().execute()
    }

    /**
     * Updates are not supported, and every URI returns -1.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = -1
}
