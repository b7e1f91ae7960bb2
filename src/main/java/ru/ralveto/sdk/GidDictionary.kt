/*
 * Holds shared constants: protocol values used in requests, the default account type, suffixes for
 * intent actions and the content-provider authority, intent extra keys, and storage-type values.
 * The nested objects name the columns that each provider path returns, with COLUMNS listing them
 * as a projection. Accounts also gives the MIME types for an account list and for a single
 * account.
 */
package ru.ralveto.sdk

object GidDictionary {
    const val VERSION = 1

    const val REQUEST_VERSION = "0.3"
    const val SDK_OTP = "sdk_otp"
    const val REQUEST_PARAM_METHOD_VALUE = "S256"
    const val REQUEST_PARAM_CODE_VALUE = "code"

    /**
     * Used as the account type whenever a provider row's type column is null.
     */
    const val ACCOUNT_TYPE = "ru.ralveto.sdk.account"

    const val INTENT_OPEN_AUTH_SUFFIX = "OPEN_AUTH"
    const val INTENT_OPEN_LOGIN_SUFFIX = "OPEN_LOGIN"
    /**
     * Appended to an anchor's package name to form its provider authority; for example, package
     * a.b gives authority a.b.GID_PROVIDER.
     */
    const val AUTHORITY_SUFFIX = "GID_PROVIDER"

    const val EXTRAS_OPEN_AUTH_STATE = "EXTRAS.OPEN_AUTH.STATE"
    const val EXTRAS_OPEN_AUTH_NONCE = "EXTRAS.OPEN_AUTH.NONCE"
    const val EXTRAS_OPEN_AUTH_CLIENT_ID = "EXTRAS.OPEN_AUTH.CLIENT_ID"
    const val EXTRAS_OPEN_AUTH_CODE = "EXTRAS.OPEN_AUTH.CODE"
    const val EXTRAS_OPEN_AUTH_ERROR = "EXTRAS.OPEN_AUTH.ERROR"
    const val EXTRAS_OPEN_AUTH_METHOD = "EXTRAS.OPEN_AUTH.METHOD"
    const val EXTRAS_OPEN_AUTH_CHALLENGE = "EXTRAS.OPEN_AUTH.CHALLENGE"
    const val EXTRAS_OPEN_AUTH_SCOPE = "EXTRAS.OPEN_AUTH.SCOPE"
    const val EXTRAS_OPEN_AUTH_APP_ID = "EXTRAS.OPEN_AUTH.APP_ID"
    const val EXTRAS_OPEN_AUTH_REDIRECT_URI = "EXTRAS.OPEN_AUTH.REDIRECT_URI"
    const val EXTRAS_OPEN_AUTH_USER_ID = "EXTRAS.OPEN_AUTH.USER_ID"
    const val EXTRAS_OPEN_AUTH_USER_NAME = "EXTRAS.OPEN_AUTH.USER_NAMEß"
    const val EXTRAS_OPEN_AUTH_DEVICE_ID = "EXTRAS.OPEN_AUTH.DEVICE_ID"

    const val EXTRAS_AUTHENTICATOR_ACCOUNT_TYPE = "EXTRAS.AUTHENTICATOR.ACCOUNT_TYPE"
    const val EXTRAS_AUTHENTICATOR_AUTH_TYPE = "EXTRAS.AUTHENTICATOR.AUTH_TYPE"
    const val EXTRAS_AUTHENTICATOR_CREATE_ACCOUNT = "EXTRAS.AUTHENTICATOR.CREATE_ACCOUNT"

    /**
     * GidAnchorInfoProvider compares an anchor's storage_type value against STORAGE_TYPE_AM to
     * choose the primary anchor.
     */
    const val STORAGE_TYPE_AM = "type_am"
    const val STORAGE_TYPE_DB = "type_db"

    object Storage {
        const val STORAGE_TYPE = "storage_type"
        val COLUMNS = arrayOf(STORAGE_TYPE)
    }

    object Accounts {
        const val VERSION = "version"
        const val PHONE = "phone"
        const val TYPE = "type"
        const val USER_ID = "user_id"

        val COLUMNS = arrayOf(USER_ID, PHONE, TYPE, VERSION)
        const val CONTENT_TYPE = "vnd.android.cursor.dir/gid.sdk.account"
        const val CONTENT_ITEM_TYPE = "vnd.android.cursor.item/gid.sdk.account"
    }

    object Cookie {
        const val COOKIES = "cookies"

        val COLUMNS = arrayOf(COOKIES)
    }
}
