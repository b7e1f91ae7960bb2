package ru.evtatia.sdk.auth.api.oauth.domain

import com.fasterxml.jackson.annotation.JsonProperty

import org.threeten.bp.LocalDateTime

/**
 * API Response for create authorization code
 */
data class CreateAuthorizationCodeResponse(
    @JsonProperty("status") val status: Status,
    @JsonProperty("code") val code: String?,
    @JsonProperty("validUntil") val validUntil: LocalDateTime?
)
