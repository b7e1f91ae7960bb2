/*
 * Carries the authorization value and the session-id request body as one request parameter,
 * comparing and hashing by both fields.
 */
package app.payment

import spay.sdk.domain.model.request.SessionIdWithOrderIdRequestBody

/**
 * Параметры запроса идентификатора сессии
 */
internal class SessionIdRequestParams(
    val authorization: String,
    /** Тело запроса */
    val sessionIdWithOrderIdRequestBody: SessionIdWithOrderIdRequestBody
) {

    /**
     * Equal only if authorization and the body both match, with the body's own equals deciding the
     * second part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other == null || other !is SessionIdRequestParams) return false

        if (authorization != other.authorization) return false
        if (sessionIdWithOrderIdRequestBody != other.sessionIdWithOrderIdRequestBody) return false

        return true
    }

    override fun hashCode(): Int {
        // A 31-based mix of both field hashes keeps hashCode consistent with equals.
        var result = authorization.hashCode()
        result = 31 * result + sessionIdWithOrderIdRequestBody.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetSessionIdWithOrderIdUseCaseRequestParams(authorization=$authorization, sessionIdWithOrderIdRequestBody=$sessionIdWithOrderIdRequestBody)"
    }
}
