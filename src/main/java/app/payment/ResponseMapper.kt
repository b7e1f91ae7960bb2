/*
 * Converts a Retrofit response into a ContentResponse that holds the unwrapped body, the parsed
 * error and the HTTP status code.
 */
package app.payment

import com.google.gson.Gson
import java.io.Reader
import retrofit2.Response
import spay.sdk.domain.model.response.ContentResponse

object ResponseMapper {
    fun <T : Any, B : Any> Response<T>.toContentResponse(): ContentResponse<B> = ContentResponse(
        body = (body() as? ValueSupplier<B>)?.value,
        error = errorBody()?.charStream()?.let<Reader, SPayErrorDto?> {
            // The error body is parsed with Gson as SPayErrorDto and its value is taken. If there
            // is no error body, the error is null.
            Gson().fromJson(it, SPayErrorDto::class.java)
        }?.value,
        headerCode = code(),
    )
}
