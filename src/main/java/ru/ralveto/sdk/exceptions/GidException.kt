/*
 * Wraps a ГИД server error as an exception. The HTTP status code and the error code string are
 * fixed when it is built; the two extra fields stay null until they are assigned. The companion
 * holds the values used when there is no status or message, the throttling status, and the known
 * error codes as string constants.
 */
package ru.ralveto.sdk.exceptions

/**
 * Ошибка сервера ГИД: код статуса, код ошибки и её описание из тела ответа.
 * [localizedDescription] и [coolDownSeconds] заполняет [ExceptionFactory].
 */
class GidException(
    val statusCode: Int,
    val error: String,
    message: String?,
) : Exception(message) {

    /**
     * Null until assigned; the constructor never sets it.
     */
    var localizedDescription: String? = null

    var coolDownSeconds: Long? = null

    companion object {
        /**
         * Used as statusCode when no HTTP status is known; -1 is not a valid HTTP status code.
         */
        const val NO_STATUS_CODE = -1
        const val NO_MESSAGE = ""
        /**
         * HTTP 429, Too Many Requests.
         */
        const val STATUS_CODE_THROTTLED = 429

        const val REQUEST_THROTTLED = "request_throttled"
        const val THROTTLED = "throttled"
        const val API_EXCEPTION = "api_exception"
        const val EMPTY_PHONE_FIELD = "empty_phone_field"
        const val EXPIRED_OTP_CODE = "expired_otp_code"
        const val INTERNAL_SERVER_ERROR = "internal_server_error"
        const val INVALID_CLIENT = "invalid_client"
        const val INVALID_GRANT = "invalid_grant"
        const val INVALID_OTP_CODE = "invalid_otp_code"
        const val INVALID_PHONE_FIELD = "invalid_phone_field"
        const val INVALID_REQUEST = "invalid_request"
        const val INVALID_SCOPE = "invalid_scope"
        const val NOT_AUTHENTICATED = "not_authenticated"
        const val NOT_FOUND = "not_found"
        const val VALIDATION_ERROR = "validation_error"
        const val PERMISSION_DENIED = "permission_denied"
        const val REQUEST_ERROR = "request_error"
        const val REQUEST_CONFLICT = "request_conflict"
        const val SCOPE_NOT_GRANTED = "scope_not_granted"
        const val TEMPORARILY_UNAVAILABLE = "temporarily_unavailable"
        const val UNSUPPORTED_GRANT_TYPE = "unsupported_grant_type"
        const val USED_OTP_CODE = "used_otp_code"
        const val USER_EXISTS = "user_exists"
    }
}
