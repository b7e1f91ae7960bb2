/*
 * Names the tables and columns used to store tokens and accounts. Each object implements
 * BaseColumns, the platform's interface for the standard row id and count column names.
 */
package ru.ralveto.sdk.datalayer

import android.provider.BaseColumns

object AccountContract {

    /**
     * Token rows hold the access, id and refresh tokens together with their type, expiry,
     * timestamps and an account_id column.
     */
    object GidToken : BaseColumns {
        const val TABLE_NAME = "token"
        const val COLUMN_ACCESS_TOKEN = "access_token"
        const val COLUMN_EXPIRES_IN = "expires_in"
        const val COLUMN_CREATED_AT = "created_at"
        const val COLUMN_UPDATED_AT = "updated_at"
        const val COLUMN_ID_TOKEN = "id_token"
        const val COLUMN_REFRESH_TOKEN = "refresh_token"
        const val COLUMN_TOKEN_TYPE = "token_type"
        const val COLUMN_ACCOUNT_ID = "account_id"
    }

    object GidAccount : BaseColumns {
        const val TABLE_NAME = "account"
        const val COLUMN_ACCOUNT_TYPE = "account_type"
        const val COLUMN_ACCOUNT_NAME = "account_name"
        const val COLUMN_PASSWORD = "password"
    }
}
