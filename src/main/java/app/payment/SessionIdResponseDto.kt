/*
 * Gson-mapped session-id response whose fields are all nullable; getValue turns it into a
 * SessionIdResponseBody. Five string fields must be present or a generic exception is thrown.
 * isBnplEnabled passes through and may stay null.
 */
package app.payment

import com.google.gson.annotations.SerializedName
import spay.sdk.domain.model.response.SessionIdResponseBody

data class SessionIdResponseDto(
    @SerializedName("deeplink") val deeplink: String?,
    @SerializedName("state") val state: String?,
    /** идентификатор сессии */
    @SerializedName("sessionId") val sessionId: String?,
    /** идентификатор клиента */
    @SerializedName("clientId") val clientId: String?,
    @SerializedName("nonce") val nonce: String?,
    /** включено ли бнпл */
    @SerializedName("isBnplEnabled") val isBnplEnabled: Boolean?
) : ValueSupplier<SessionIdResponseBody> {

    /**
     * The first null in the order deeplink, state, sessionId, clientId, nonce throws; e.g. a null
     * state with deeplink set fails at state.
     */
    override fun getValue(): SessionIdResponseBody = SessionIdResponseBody(
            deeplink = deeplink ?: throw Exception("Неверный запрос/ответ"),
            state = state ?: throw Exception("Неверный запрос/ответ"),
            sessionId = sessionId ?: throw Exception("Неверный запрос/ответ"),
            clientId = clientId ?: throw Exception("Неверный запрос/ответ"),
            nonce = nonce ?: throw Exception("Неверный запрос/ответ"),
            isBnplEnabled = isBnplEnabled
        )

    override fun toString(): String {
        return "SessionIdResponseBodyDto(deeplink=$deeplink, state=$state, sessionId=$sessionId, clientId=$clientId, nonce=$nonce, isBnplEnabled=$isBnplEnabled)"
    }
}
