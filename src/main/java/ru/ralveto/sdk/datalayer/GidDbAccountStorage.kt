/*
 * Stores accounts and their OAuth tokens in two SQLite tables managed by GidDbHelper, behind the
 * IAccountStorage interface. Accounts are found by name and identified by their numeric row id,
 * and each token row points to an account through its account_id column. Token reads and writes
 * therefore first turn a name into an id with getAccountId. The "current" token is whatever row
 * the token table returns first, and the current account is the one that token points to. Every
 * query closes its cursor before returning.
 */
package ru.ralveto.sdk.datalayer

import android.accounts.Account
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns

import ru.ralveto.sdk.objects.OpenAuthToken

class GidDbAccountStorage(context: Context) : IAccountStorage {

    companion object {
        /**
         * Returned by getAccountId and getCurrentAccountId when no row matched; callers compare
         * against it before using an id.
         */
        const val NO_ID = -1
    }

    override val storageType: String = "type_db"

    private val dbHelper: GidDbHelper = GidDbHelper(context)
    /**
     * writableDatabase is first requested on the first query, which is when SQLiteOpenHelper
     * creates or upgrades the file, so constructing this class does no disk work; afterwards all
     * methods share this one handle.
     */
    private val db: SQLiteDatabase by lazy {
        dbHelper.writableDatabase
    }

    /**
     * Returns every account row in query order, skipping rows whose name is empty, so the array
     * can be shorter than the table; an empty table gives an empty array.
     */
    override fun getAccounts(): Array<Account> {
        val accounts = mutableListOf<Account>()
        val projection = arrayOf(
            BaseColumns._ID,
            GidDbHelper.ACCOUNT_NAME,
            GidDbHelper.ACCOUNT_TYPE
        )
        val cursor = db.query(
            GidDbHelper.ACCOUNT_TABLE_NAME,
            projection,
            null,
            null,
            null,
            null,
            null
        )
        while (cursor.moveToNext()) {
            val name = cursor.getString(cursor.getColumnIndexOrThrow(GidDbHelper.ACCOUNT_NAME))
            val type = cursor.getString(cursor.getColumnIndexOrThrow(GidDbHelper.ACCOUNT_TYPE))
            if (name.isNotEmpty()) {
                accounts.add(Account(name, type))
            }
        }
        cursor.close()
        return accounts.toTypedArray()
    }

    /**
     * Inserts or updates the token for a named account. If the name is unknown it returns without
     * writing anything, so addAccount must run first. Otherwise it checks for an existing token
     * row and chooses between update and insert, because an update on an absent row would change
     * nothing.
     */
    override fun setToken(accountName: String, token: OpenAuthToken) {
        val accountId = getAccountId(accountName)
        if (accountId == NO_ID) return
        val oldToken = getToken(accountId)
        if (oldToken != null) {
            updateToken(accountId, token)
        } else {
            insertToken(accountId, token)
        }
    }

    /**
     * Overwrites every token field and refreshes UPDATED_AT while keeping the original CREATED_AT;
     * any token row carrying this account id is rewritten.
     */
    private fun updateToken(accountId: Int, openAuthToken: OpenAuthToken) {
        val values = ContentValues().apply {
            put(GidDbHelper.ID_TOKEN, openAuthToken.idToken)
            put(GidDbHelper.REFRESH_TOKEN, openAuthToken.refreshToken)
            put(GidDbHelper.EXPIRES_IN, openAuthToken.expiresIn)
            put(GidDbHelper.TOKEN_TYPE, openAuthToken.tokenType)
            put(GidDbHelper.ACCESS_TOKEN, openAuthToken.accessToken)
            put(GidDbHelper.UPDATED_AT, GidUtils.unixTimeStamp())
        }
        val selection = GidDbHelper.TOKEN_ACCOUNT_ID + " = ?"
        val selectionArgs = arrayOf(accountId.toString())
        db.update(
            GidDbHelper.TOKEN_TABLE_NAME,
            values,
            selection,
            selectionArgs
        )
    }

    /**
     * Both timestamps are written explicitly, so the table's DEFAULT values (a fixed number baked
     * into the schema text) are not used for rows inserted here.
     */
    private fun insertToken(accountId: Int, openAuthToken: OpenAuthToken) {
        val values = ContentValues().apply {
            put(GidDbHelper.TOKEN_ACCOUNT_ID, accountId)
            put(GidDbHelper.ID_TOKEN, openAuthToken.idToken)
            put(GidDbHelper.REFRESH_TOKEN, openAuthToken.refreshToken)
            put(GidDbHelper.EXPIRES_IN, openAuthToken.expiresIn)
            put(GidDbHelper.TOKEN_TYPE, openAuthToken.tokenType)
            put(GidDbHelper.ACCESS_TOKEN, openAuthToken.accessToken)
            put(GidDbHelper.CREATED_AT, GidUtils.unixTimeStamp())
            put(GidDbHelper.UPDATED_AT, GidUtils.unixTimeStamp())
        }
        db.insert(GidDbHelper.TOKEN_TABLE_NAME, null, values)
    }

    /**
     * Has no selection and no ordering: it returns the first token row the table yields, whichever
     * account it belongs to, or null when no token is stored. CREATED_AT is not read.
     */
    override fun getCurrentToken(): OpenAuthToken? {
        var openAuthToken: OpenAuthToken? = null
        val projection = arrayOf(
            BaseColumns._ID,
            GidDbHelper.ID_TOKEN,
            GidDbHelper.ACCESS_TOKEN,
            GidDbHelper.TOKEN_TYPE,
            GidDbHelper.REFRESH_TOKEN,
            GidDbHelper.EXPIRES_IN,
            GidDbHelper.UPDATED_AT
        )
        val cursor = db.query(
            GidDbHelper.TOKEN_TABLE_NAME,
            projection,
            null,
            null,
            null,
            null,
            null
        )
        if (cursor.moveToFirst()) {
            val idToken = cursor.getString(cursor.getColumnIndexOrThrow(GidDbHelper.ID_TOKEN))
            val accessToken = cursor.getString(cursor.getColumnIndexOrThrow(GidDbHelper.ACCESS_TOKEN))
            val tokenType = cursor.getString(cursor.getColumnIndexOrThrow(GidDbHelper.TOKEN_TYPE))
            val refreshToken = cursor.getString(cursor.getColumnIndexOrThrow(GidDbHelper.REFRESH_TOKEN))
            val expiresIn = cursor.getLong(cursor.getColumnIndexOrThrow(GidDbHelper.EXPIRES_IN))
            val updatedAt = cursor.getLong(cursor.getColumnIndexOrThrow(GidDbHelper.UPDATED_AT))
            openAuthToken = OpenAuthToken(idToken, accessToken, tokenType, refreshToken, expiresIn, updatedAt)
        }
        cursor.close()
        return openAuthToken
    }

    /**
     * Works in two steps, name to id and then token by id; it yields null if either step finds
     * nothing.
     */
    override fun getToken(accountName: String): OpenAuthToken? {
        val accountId = getAccountId(accountName)
        if (accountId != NO_ID) {
            return getToken(accountId)
        }
        return null
    }

    /**
     * If several rows share the name, the first row returned supplies the id; with no match the
     * result stays NO_ID.
     */
    private fun getAccountId(accountName: String): Int {
        var accountId = NO_ID
        val projection = arrayOf(
            BaseColumns._ID,
            GidDbHelper.ACCOUNT_NAME,
            GidDbHelper.ACCOUNT_TYPE
        )
        val selection = "${GidDbHelper.ACCOUNT_NAME} = ?"
        val selectionArgs = arrayOf(accountName)
        val cursor = db.query(
            GidDbHelper.ACCOUNT_TABLE_NAME,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            null
        )
        if (cursor.moveToFirst()) {
            accountId = cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID))
        }
        cursor.close()
        return accountId
    }

    /**
     * Reads the same columns as getCurrentToken, limited to one account id; only the first
     * matching row is used.
     */
    private fun getToken(accountId: Int): OpenAuthToken? {
        var openAuthToken: OpenAuthToken? = null
        val selection = "${GidDbHelper.TOKEN_ACCOUNT_ID} = ?"
        val selectionArgs = arrayOf(accountId.toString())
        val projection = arrayOf(
            BaseColumns._ID,
            GidDbHelper.ID_TOKEN,
            GidDbHelper.ACCESS_TOKEN,
            GidDbHelper.TOKEN_TYPE,
            GidDbHelper.REFRESH_TOKEN,
            GidDbHelper.EXPIRES_IN,
            GidDbHelper.UPDATED_AT
        )
        val cursor = db.query(
            GidDbHelper.TOKEN_TABLE_NAME,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            null
        )
        if (cursor.moveToFirst()) {
            val idToken = cursor.getString(cursor.getColumnIndexOrThrow(GidDbHelper.ID_TOKEN))
            val accessToken = cursor.getString(cursor.getColumnIndexOrThrow(GidDbHelper.ACCESS_TOKEN))
            val tokenType = cursor.getString(cursor.getColumnIndexOrThrow(GidDbHelper.TOKEN_TYPE))
            val refreshToken = cursor.getString(cursor.getColumnIndexOrThrow(GidDbHelper.REFRESH_TOKEN))
            val expiresIn = cursor.getLong(cursor.getColumnIndexOrThrow(GidDbHelper.EXPIRES_IN))
            val updatedAt = cursor.getLong(cursor.getColumnIndexOrThrow(GidDbHelper.UPDATED_AT))
            openAuthToken = OpenAuthToken(idToken, accessToken, tokenType, refreshToken, expiresIn, updatedAt)
        }
        cursor.close()
        return openAuthToken
    }

    /**
     * Returns null when the name already exists, not the existing account. An empty name is never
     * reported as existing, because getAccounts drops empty names, so an empty name is inserted on
     * every call. The account type is always the fixed string written here.
     */
    override fun addAccount(accountName: String): Account? {
        if (!accountExists(accountName)) {
            val values = ContentValues().apply {
                put(GidDbHelper.ACCOUNT_NAME, accountName)
                put(GidDbHelper.ACCOUNT_TYPE, "ru.ralveto.sdk.account")
            }
            db.insert(GidDbHelper.ACCOUNT_TABLE_NAME, null, values)
            return Account(accountName, "ru.ralveto.sdk.account")
        }
        return null
    }

    /**
     * Scans the full account list in memory instead of running a filtered query.
     */
    private fun accountExists(phone: String): Boolean {
        for (account in getAccounts()) {
            if (account.name == phone) {
                return true
            }
        }
        return false
    }

    /**
     * Takes account_id from the first token row; NO_ID when the token table is empty.
     */
    private fun getCurrentAccountId(): Int {
        var result = NO_ID
        val projection = arrayOf(BaseColumns._ID, GidDbHelper.TOKEN_ACCOUNT_ID)
        val cursor = db.query(
            GidDbHelper.TOKEN_TABLE_NAME,
            projection,
            null,
            null,
            null,
            null,
            null
        )
        if (cursor.moveToFirst()) {
            result = cursor.getInt(cursor.getColumnIndexOrThrow(GidDbHelper.TOKEN_ACCOUNT_ID))
        }
        cursor.close()
        return result
    }

    /**
     * With no stored token the lookup uses _ID = -1, which no AUTOINCREMENT key (starting at 1)
     * matches, so the result is null. It is also null when the matched row has an empty name.
     */
    override fun getCurrentAccount(): Account? {
        var currentAccount: Account? = null
        val accountId = getCurrentAccountId()
        val selection = "${BaseColumns._ID} = ?"
        val selectionArgs = arrayOf(accountId.toString())
        val projection = arrayOf(
            BaseColumns._ID,
            GidDbHelper.ACCOUNT_NAME,
            GidDbHelper.ACCOUNT_TYPE
        )
        val cursor = db.query(
            GidDbHelper.ACCOUNT_TABLE_NAME,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            null
        )
        if (cursor.moveToFirst()) {
            val name = cursor.getString(cursor.getColumnIndexOrThrow(GidDbHelper.ACCOUNT_NAME))
            val type = cursor.getString(cursor.getColumnIndexOrThrow(GidDbHelper.ACCOUNT_TYPE))
            if (name.isNotEmpty()) {
                currentAccount = Account(name, type)
            }
        }
        cursor.close()
        return currentAccount
    }

    /**
     * Uses the same name filter as getAccountId but builds an Account; the first match is used,
     * and an empty stored name gives null.
     */
    override fun getAccount(accountName: String): Account? {
        var account: Account? = null
        val projection = arrayOf(
            BaseColumns._ID,
            GidDbHelper.ACCOUNT_NAME,
            GidDbHelper.ACCOUNT_TYPE
        )
        val selection = "${GidDbHelper.ACCOUNT_NAME} = ?"
        val selectionArgs = arrayOf(accountName)
        val cursor = db.query(
            GidDbHelper.ACCOUNT_TABLE_NAME,
            projection,
            selection,
            selectionArgs,
            null,
            null,
            null
        )
        if (cursor.moveToFirst()) {
            val name = cursor.getString(cursor.getColumnIndexOrThrow(GidDbHelper.ACCOUNT_NAME))
            val type = cursor.getString(cursor.getColumnIndexOrThrow(GidDbHelper.ACCOUNT_TYPE))
            if (name.isNotEmpty()) {
                account = Account(name, type)
            }
        }
        cursor.close()
        return account
    }

    /**
     * Tokens are deleted before the account so no token row is left referring to a removed id. For
     * an unknown name the id is NO_ID, so the token delete matches account_id = -1. The returned
     * value is the number of account rows removed, 0 for an unknown name.
     */
    override fun removeAccount(accountName: String): Int {
        val accountId = getAccountId(accountName)
        db.delete(
            GidDbHelper.TOKEN_TABLE_NAME,
            GidDbHelper.TOKEN_ACCOUNT_ID + " = ?",
            arrayOf(accountId.toString())
        )
        return db.delete(
            GidDbHelper.ACCOUNT_TABLE_NAME,
            GidDbHelper.ACCOUNT_NAME + " = ?",
            arrayOf(accountName)
        )
    }

    /**
     * Deletes the tokens of every account; afterwards getCurrentToken and getCurrentAccount return
     * null even though accounts remain.
     */
    override fun removeToken() {
        db.delete(GidDbHelper.TOKEN_TABLE_NAME, null, null)
    }

    /**
     * Clears tokens first, for the same reason as removeAccount; returns how many account rows
     * were deleted.
     */
    override fun removeAllAccounts(): Int {
        db.delete(GidDbHelper.TOKEN_TABLE_NAME, null, null)
        return db.delete(GidDbHelper.ACCOUNT_TABLE_NAME, null, null)
    }

    override fun checkIsAvailable(): Boolean {
        return super.checkIsAvailable()
    }
}
