/*
 * Request data for a session status query; both fields may be null.
 */
package app.payment

data class GetSessionStatusRequest(
    val authorization: String?,
    val sessionId: String? = null,
)
