/*
 * Converts the internal authorization-code reply to the public type, mapping StatusApi to Status
 * one to one and copying code and validUntil unchanged. A failure is cast to Failure before it is
 * passed on.
 */
package ru.evtatia.sdk.auth.api.oauth.domain

import ru.evtatia.sdk.auth.api.model.Failure

private fun CreateAuthorizationCodeResponseApi.toCreateAuthorizationCodeResponse() =
    CreateAuthorizationCodeResponse(
        status = toStatus(status),
        code = code,
        validUntil = validUntil
    )

/**
 * This when is an expression, so adding a StatusApi constant breaks compilation until the new
 * constant is mapped here.
 */
private fun toStatus(statusApi: StatusApi) = when (statusApi) {
    StatusApi.WAITING -> Status.WAITING
    StatusApi.EXCHANGE -> Status.EXCHANGE
    StatusApi.SUCCESS -> Status.SUCCESS
    StatusApi.FAILED -> Status.FAILED
}

internal fun Result<CreateAuthorizationCodeResponseApi>.toResultCreateAuthorizationCodeResponse(): Result<CreateAuthorizationCodeResponse> = fold(
    onSuccess = { Result.success(it.toCreateAuthorizationCodeResponse()) },
    onFailure = { Result.failure(it as Failure) }
)
