package nskobfuscated.error

/** What the screens show of a failure: its code, a description and a message. */
open class ErrorInfo(
    val code: Int?,
    val description: String?,
    val message: String?,
)

/** No connection to the server. */
class NoNetworkError(message: String?) : ErrorInfo(null, message, message)

/** A refused form: the server's message for each field it names. */
class FieldErrorInfo(
    code: Int?,
    message: String?,
    val nicknameError: String?,
    val emailError: String?,
) : ErrorInfo(code, message, message)
