package nskobfuscated.errors

import com.google.gson.JsonParser
import java.io.IOException
import nskobfuscated.error.ErrorInfo
import nskobfuscated.error.FieldErrorInfo
import nskobfuscated.error.NoNetworkError
import retrofit2.HttpException
import timber.log.Timber

/**
 * Turns a failure into the [ErrorInfo] the screens show. A refused request gives the HTTP code and
 * the message of the server's body (`{"error": {"message", "fields": {"nickname", "email"}}}`),
 * or the status line when the body has none.
 */
object ErrorMapper {

    fun map(throwable: Throwable?): ErrorInfo = when (throwable) {
        is HttpException -> mapHttp(throwable)
        is IOException -> NoNetworkError(throwable.message)
        else -> ErrorInfo(null, throwable?.message, throwable?.message)
    }

    fun report(throwable: Throwable) {
        Timber.e(throwable)
    }

    private fun mapHttp(exception: HttpException): ErrorInfo {
        val error = runCatching {
            JsonParser.parseString(exception.response()?.errorBody()?.string().orEmpty())
                .asJsonObject.getAsJsonObject("error")
        }.getOrNull()
        val message = error?.get("message")?.takeIf { it.isJsonPrimitive }?.asString ?: exception.message()
        if (exception.code() == 404) return NotFoundError(message)
        if (exception.code() == 403) return AccessError(message)
        val fields = error?.getAsJsonObject("fields")
            ?: return ErrorInfo(exception.code(), message, message)
        return FieldErrorInfo(
            exception.code(),
            message,
            fields.get("nickname")?.asString,
            fields.get("email")?.asString,
        )
    }
}
