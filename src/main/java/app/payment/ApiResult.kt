/*
 * Models the state of a request as idle, loading, or an error that may carry an SPayApiError.
 */
package app.payment

import spay.sdk.domain.model.response.SPayApiError

sealed class ApiResult {
    object Idle : ApiResult()

    object Loading : ApiResult()

    data class Error(val SPayApiError: SPayApiError? = null) : ApiResult()
}
