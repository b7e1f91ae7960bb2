/*
 * Wire form of the authorization-code reply; Jackson matches fields by JSON name, and code and
 * validUntil may be null.
 */
package ru.evtatia.sdk.auth.api.oauth.domain

import com.fasterxml.jackson.annotation.JsonProperty

import org.threeten.bp.LocalDateTime

internal data class CreateAuthorizationCodeResponseApi(
    @JsonProperty("status") val status: StatusApi,
    @JsonProperty("code") val code: String?,
    @JsonProperty("validUntil") val validUntil: LocalDateTime?
)
