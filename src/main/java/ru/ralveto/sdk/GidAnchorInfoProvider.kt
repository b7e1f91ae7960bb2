/*
 * Queries the content providers of the other anchor apps listed in the config, reaching each one
 * at an authority made from its package name plus a fixed suffix. Single-value lookups skip the
 * caller's own package and walk anchorApps in config order, stopping at the first app that returns
 * data for the current account, cookies or storage type. Account lists instead gather results from
 * every other anchor. Each query closes its cursor in a finally block, and a null or empty cursor
 * counts as no data. Context and config come from the service locator lazily, on first use.
 */
package ru.ralveto.sdk

import android.accounts.Account
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import ru.ralveto.sdk.objects.AnchorInfo
import ru.ralveto.sdk.objects.GidConfig
import ru.ralveto.sdk.objects.GidUser

internal class GidAnchorInfoProvider {

    /**
     * Resolved from the service locator on first access, so the locator must already hold a
     * Context before any query runs.
     */
    private val context: Context by lazy { GidServiceLocator.inject(Context::class.java) }
    private val config: GidConfig by lazy { GidServiceLocator.inject(GidConfig::class.java) }

    private fun contentCurrentAccount(packageName: String): Uri {
        return Uri.parse("content://$packageName.${GidDictionary.AUTHORITY_SUFFIX}/accounts/current")
    }

    private fun contentAccounts(packageName: String): Uri {
        return Uri.parse("content://$packageName.${GidDictionary.AUTHORITY_SUFFIX}/accounts")
    }

    private fun contentAccount(packageName: String, accountName: String): Uri {
        return Uri.parse("content://$packageName.${GidDictionary.AUTHORITY_SUFFIX}/account/$accountName")
    }

    private fun contentStorage(packageName: String): Uri {
        return Uri.parse("content://$packageName.${GidDictionary.AUTHORITY_SUFFIX}/storage")
    }

    private fun contentCookies(packageName: String): Uri {
        return Uri.parse("content://$packageName.${GidDictionary.AUTHORITY_SUFFIX}/cookies")
    }

    /**
     * Returns the first anchor other than packageName whose current-account row can be read, or
     * null when none answers; once one succeeds, later anchors are not queried.
     */
    fun findAuthorizedAnchorApp(packageName: String) = config.anchorApps
            .filter { packageName != it }
            .firstNotNullOfOrNull { extractAnchorInfo(it) }

    private fun extractAnchorInfo(packageName: String): AnchorInfo? {
        val uri = contentCurrentAccount(packageName)

        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, null, null, null, null)
            if (cursor == null) return null
            if (cursor.count == 0) return null
            cursor.moveToFirst()
            // Reads only the first row; user id, phone and version are taken as stored, while a
            // null type column falls back to the SDK's default account type.
            val userId = cursor.getString(cursor.getColumnIndex(GidDictionary.Accounts.USER_ID))
            val phone = cursor.getString(cursor.getColumnIndex(GidDictionary.Accounts.PHONE))
            val accountTypeIndex = cursor.getColumnIndex(GidDictionary.Accounts.TYPE)

            val accountType = if (cursor.isNull(accountTypeIndex)) null else cursor.getString(accountTypeIndex)

            val version = cursor.getInt(cursor.getColumnIndex(GidDictionary.Accounts.VERSION))
            val account = GidUser(userId, phone, accountType?:GidDictionary.ACCOUNT_TYPE)
            return AnchorInfo(packageName, version, account)
        } finally {
            cursor?.close()
        }
    }

    fun fetchAnchorAccounts(packageName: String?): List<Account> {
        val accounts = ArrayList<Account>()
        // Concatenates the accounts of each other anchor; duplicates are removed only within a
        // single anchor, so the same phone can appear once per anchor.
        config.anchorApps.filter { packageName != it }
                .forEach { accounts.addAll(fetchAccounts(it)) }
        return accounts
    }

    private fun fetchAccounts(packageName: String): List<Account> {
        val accounts = ArrayList<Account>()

        val uri = contentAccounts(packageName)
        var cursor : Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, null, null, null, null)
            if (cursor == null) return accounts
            if (cursor.count == 0) return accounts
            // The cursor starts before the first row, so moveToNext visits every row, including
            // the first.
            while (cursor.moveToNext()) {
                val phone = cursor.getString(cursor.getColumnIndex(GidDictionary.Accounts.PHONE))
                val typeIndex = cursor.getColumnIndex(GidDictionary.Accounts.TYPE)
                var accountType: String? = null
                if (!cursor.isNull(typeIndex)) accountType = cursor.getString(typeIndex)
                val account = Account(phone, accountType ?: GidDictionary.ACCOUNT_TYPE)
                // Skips a phone already added from this cursor, so when two rows share a phone,
                // only the first row's type is kept.
                if (accounts.map { it.name }.none { it == phone })
                    accounts.add(account)
            }
        } finally {
            cursor?.close()
        }

        return accounts
    }

    /**
     * Inserts through the account/<name> URI with the name stored in the phone column, and returns
     * whatever URI the provider reports, which may be null.
     */
    fun addAccount(packageName: String, accountName: String): Uri? {
        val values = ContentValues()
        values.put(GidDictionary.Accounts.PHONE, accountName)
        return context.contentResolver.insert(contentAccount(packageName, accountName), values)
    }

    fun removeAccount(packageName: String, accountName: String): Boolean {
        // True only when the provider reports exactly one deleted row; zero rows or several rows
        // both give false.
        return context.contentResolver.delete(contentAccount(packageName, accountName), null, null) == 1
    }

    /**
     * Picks the first other anchor whose storage type equals type_am, costing one provider query
     * per candidate until a match is found; null if none matches.
     */
    fun findPrimaryAnchor(packageName: String): String? {
        return config.anchorApps.firstOrNull {
            packageName != it && getStorageType(it) == GidDictionary.STORAGE_TYPE_AM
        }
    }

    fun getAnchorCookies(packageName: String): String? {
        return config.anchorApps
                .filter { packageName != it }
                .firstNotNullOfOrNull { extractCookie(it) }
    }

    private fun extractCookie(packageName: String): String? {
        val uri = contentCookies(packageName)

        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, null, null, null, null)
            if (cursor == null) return null
            if (cursor.count == 0) return null
            cursor.moveToFirst()
            // Returns only the cookies column of the first row.
            return cursor.getString(cursor.getColumnIndex(GidDictionary.Cookie.COOKIES))
        } finally {
            cursor?.close()
        }
    }

    private fun getStorageType(packageName: String): String? {
        val uri = contentStorage(packageName)
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, null, null, null, null)
            if (cursor == null) return null
            if (cursor.count == 0) return null
            cursor.moveToFirst()
            return cursor.getString(cursor.getColumnIndex(GidDictionary.Storage.STORAGE_TYPE))
        } finally {
            cursor?.close()
        }
    }
}
