/*
 * Defines the SQLite schema for accounts and tokens and manages its versions through
 * SQLiteOpenHelper. The database file is named after the app package name plus ".db". onCreate
 * builds both tables at the current version, and onUpgrade replays the per-version migration steps
 * in order. onDowngrade drops both tables and rebuilds them, discarding all stored rows.
 */
package ru.ralveto.sdk.datalayer

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns

class GidDbHelper(context: Context) : SQLiteOpenHelper(
    context,
    context.packageName + DATABASE_FILENAME_POSTFIX,
    null,
    DATABASE_VERSION
) {

    companion object {
        /**
         * Raising this number makes existing installs run onUpgrade; each new version needs a
         * migrationMap entry, or that step is skipped.
         */
        const val DATABASE_VERSION = 2
        private const val DATABASE_FILENAME_POSTFIX = ".db"
        const val ACCOUNT_TABLE_NAME = "account"
        const val ACCOUNT_NAME = "account_name"
        const val ACCOUNT_TYPE = "account_type"
        const val ACCOUNT_PASSWORD = "password"
        const val TOKEN_TABLE_NAME = "token"
        const val TOKEN_ACCOUNT_ID = "account_id"
        const val ID_TOKEN = "id_token"
        const val ACCESS_TOKEN = "access_token"
        const val TOKEN_TYPE = "token_type"
        const val REFRESH_TOKEN = "refresh_token"
        const val EXPIRES_IN = "expires_in"
        const val CREATED_AT = "created_at"
        const val UPDATED_AT = "updated_at"
        private const val SQL_CREATE_ACCOUNT_TABLE =
            "CREATE TABLE $ACCOUNT_TABLE_NAME (" +
            "${BaseColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT," +
            "$ACCOUNT_NAME TEXT NOT NULL," +
            "$ACCOUNT_TYPE TEXT NOT NULL," +
            "$ACCOUNT_PASSWORD TEXT)"
        /**
         * A plain val rather than const because it calls unixTimeStamp. The DEFAULT values are the
         * time at which the companion was initialized, fixed into the SQL text, not the time each
         * row is inserted.
         */
        private val SQL_CREATE_TOKEN_TABLE =
            "CREATE TABLE $TOKEN_TABLE_NAME (" +
            "${BaseColumns._ID} INTEGER PRIMARY KEY AUTOINCREMENT," +
            "$TOKEN_ACCOUNT_ID INTEGER NOT NULL," +
            "$ID_TOKEN TEXT NOT NULL," +
            "$REFRESH_TOKEN TEXT," +
            "$EXPIRES_IN INTEGER," +
            "$TOKEN_TYPE TEXT," +
            "$ACCESS_TOKEN TEXT," +
            "$CREATED_AT INTEGER DEFAULT ${GidUtils.unixTimeStamp()}," +
            "$UPDATED_AT INTEGER DEFAULT ${GidUtils.unixTimeStamp()}," +
            "FOREIGN KEY($TOKEN_ACCOUNT_ID) REFERENCES $ACCOUNT_TABLE_NAME(${BaseColumns._ID}))"
        private const val SQL_DELETE_ACCOUNT_TABLE =
            "DROP TABLE IF EXISTS $ACCOUNT_TABLE_NAME"
        private const val SQL_DELETE_TOKEN_TABLE =
            "DROP TABLE IF EXISTS $TOKEN_TABLE_NAME"
    }

    /**
     * Keyed by target version: entry N turns a schema at version N-1 into version N. Entry 2 adds
     * the two timestamp columns, and rows already present receive the time of the migration as
     * their value.
     */
    private val migrationMap = mapOf<Int, DbMigration>(
        // upgrade from v1 to v2
        2 to object : DbMigration {
            override fun migrate(db: SQLiteDatabase) {
                db.beginTransaction()
                db.execSQL(
                    "ALTER TABLE $TOKEN_TABLE_NAME ADD COLUMN $CREATED_AT INTEGER DEFAULT ${GidUtils.unixTimeStamp()}")
                db.execSQL("ALTER TABLE $TOKEN_TABLE_NAME ADD COLUMN $UPDATED_AT INTEGER DEFAULT ${GidUtils.unixTimeStamp()}")
                db.setTransactionSuccessful()
                db.endTransaction()
            }
        }
    )

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(SQL_CREATE_ACCOUNT_TABLE)
        db.execSQL(SQL_CREATE_TOKEN_TABLE)
    }

    /**
     * Runs each step from oldVersion+1 through newVersion in ascending order; for example 1→2 runs
     * only entry 2. Versions missing from the map are skipped without error.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        (oldVersion + 1..newVersion).forEach { toVersion ->
            migrationMap[toVersion]?.migrate(db)
        }
    }

    /**
     * Recreates the current schema from scratch, so all accounts and tokens written by a newer
     * version are lost.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(SQL_DELETE_ACCOUNT_TABLE)
        db.execSQL(SQL_DELETE_TOKEN_TABLE)
        onCreate(db)
    }

    interface DbMigration {
        fun migrate(db: SQLiteDatabase)
    }
}
