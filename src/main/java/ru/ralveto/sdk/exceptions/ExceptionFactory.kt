/*
 * Converts a backend error body into a GidException and attaches a localized description to it.
 * createGidException sorts the body into one of three cases: blank, not a JSON object, or a JSON
 * object. It then passes the result to addLocalizedMessage. That step either builds a throttling
 * text from a wait time found in the message, or looks up the error code in ERROR_MAP and falls
 * back to a generic string if the code is not listed. The Context used for these strings is taken
 * from GidServiceLocator on first use.
 */
package ru.ralveto.sdk.exceptions

import android.content.Context

import androidx.annotation.StringRes

import org.json.JSONObject

import ru.ralveto.sdk.GidServiceLocator
import ru.ralveto.sdk.R

class ExceptionFactory {

    /**
     * Resolved lazily, so GidServiceLocator must be able to supply a Context by the time the first
     * exception is localized, not when the factory is built.
     */
    private val context: Context by lazy { GidServiceLocator.inject(Context::class.java) }

    fun createGidException(body: String?): GidException {
        // This is parsed before branching, but the blank case is checked first, so json == null in
        // the next branch means the text is not a JSON object.
        val json = body.toJson()
        val exception = when {
            body.isNullOrBlank() -> GidException(
                statusCode = GidException.NO_STATUS_CODE,
                error = GidException.NO_MESSAGE,
                message = UNKNOWN_EXCEPTION,
            )
            json == null -> GidException(
                statusCode = GidException.NO_STATUS_CODE,
                error = GidException.NO_MESSAGE,
                message = body,
            )
            else -> {
                // optInt returns NO_STATUS_CODE when the field is missing or not numeric, and
                // optString returns an empty string for a missing field.
                val statusCode = json.optInt(FIELD_STATUS_CODE, GidException.NO_STATUS_CODE)
                val error = json.optString(FIELD_ERROR)
                val message = json.optString(FIELD_ERROR_DESCRIPTION)
                // For example, {"status_code":400} keeps code 400 with an empty error and
                // description, and addLocalizedMessage then gives it the fallback text.
                when {
                    // JSON with neither a status code nor an error is treated like plain text, so
                    // the raw body becomes the message.
                    statusCode == GidException.NO_STATUS_CODE && error.isNullOrBlank() ->
                        GidException(
                            statusCode = GidException.NO_STATUS_CODE,
                            error = GidException.NO_MESSAGE,
                            message = body,
                        )
                    else -> GidException(statusCode, error, message)
                }
            }
        }
        // Runs for all three branches, so every exception returned carries a localizedDescription.
        exception.addLocalizedMessage()
        return exception
    }

    private fun String?.toJson(): JSONObject? {
        if (isNullOrBlank()) return null
        // runCatching turns malformed text, or JSON that is not an object such as an array, into
        // null instead of letting JSONException escape.
        return runCatching { JSONObject(this) }.getOrNull()
    }

    private fun GidException.addLocalizedMessage() {
        // Throttling takes precedence, and the return skips the ERROR_MAP lookup.
        val coolDownSeconds = getCoolDownSeconds()
        if (coolDownSeconds != null) {
            this.coolDownSeconds = coolDownSeconds
            localizedDescription = context.getString(R.string.gid_error_throttled_pattern, coolDownSeconds)
            return
        }
        // The map lookup is case-sensitive, unlike the case-insensitive throttling check.
        val message = (ERROR_MAP[error] ?: ERROR_FALLBACK_MESSAGE).let { context.getString(it) }
        localizedDescription = message
    }

    /**
     * Для ошибки троттлинга извлекает из текста сообщения число секунд ожидания.
     */
    private fun GidException.getCoolDownSeconds(): Long? {
        // Copied into a local so the null check below permits a smart cast.
        val exceptionMessage = message
        return if (statusCode == GidException.STATUS_CODE_THROTTLED &&
            (error.equals(GidException.REQUEST_THROTTLED, true) ||
                    error.equals(GidException.THROTTLED, true)) &&
            exceptionMessage != null
        ) {
            // All non-digits are removed and the rest is parsed, so "Try again in 30 seconds"
            // gives 30. A message with no digits gives null, and the error then goes through the
            // map lookup instead.
            exceptionMessage.replace(DIGITAL_REGEX, "").toLongOrNull()
        } else {
            null
        }
    }

    companion object {
        private const val FIELD_STATUS_CODE = "status_code"
        private const val FIELD_ERROR = "error"
        private const val FIELD_ERROR_DESCRIPTION = "error_description"
        private const val UNKNOWN_EXCEPTION = "Unknown exception"

        /**
         * Matches any single character other than 0 through 9.
         */
        private val DIGITAL_REGEX = Regex("[^0-9]")

        @StringRes
        private val ERROR_FALLBACK_MESSAGE = R.string.gid_error_fallback_message

        private val ERROR_MAP = mapOf(
            GidException.API_EXCEPTION to R.string.gid_error_api_exception,
            GidException.EMPTY_PHONE_FIELD to R.string.gid_error_empty_phone_field,
            GidException.EXPIRED_OTP_CODE to R.string.gid_error_expired_otp_code,
            GidException.INTERNAL_SERVER_ERROR to R.string.gid_error_internal_server_error,
            GidException.INVALID_CLIENT to R.string.gid_error_invalid_client,
            GidException.INVALID_GRANT to R.string.gid_error_invalid_grant,
            GidException.INVALID_OTP_CODE to R.string.gid_error_invalid_otp_code,
            GidException.INVALID_PHONE_FIELD to R.string.gid_error_invalid_phone_field,
            GidException.INVALID_REQUEST to R.string.gid_error_invalid_request,
            GidException.INVALID_SCOPE to R.string.gid_error_invalid_scope,
            GidException.NOT_AUTHENTICATED to R.string.gid_error_not_authenticated,
            GidException.NOT_FOUND to R.string.gid_error_not_found,
            GidException.VALIDATION_ERROR to R.string.gid_error_validation_error,
            GidException.PERMISSION_DENIED to R.string.gid_error_permission_denied,
            GidException.REQUEST_ERROR to R.string.gid_error_request_error,
            GidException.REQUEST_CONFLICT to R.string.gid_error_request_conflict,
            GidException.SCOPE_NOT_GRANTED to R.string.gid_error_scope_not_granted,
            GidException.TEMPORARILY_UNAVAILABLE to R.string.gid_error_temporarily_unavailable,
            GidException.UNSUPPORTED_GRANT_TYPE to R.string.gid_error_unsupported_grant_type,
            GidException.USED_OTP_CODE to R.string.gid_error_used_otp_code,
            GidException.USER_EXISTS to R.string.gid_error_user_exists,
        )
    }
}
