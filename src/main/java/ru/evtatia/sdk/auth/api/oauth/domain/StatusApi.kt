/*
 * Internal mirror of Status for parsing replies, converted to Status by toStatus.
 */
package ru.evtatia.sdk.auth.api.oauth.domain

import com.fasterxml.jackson.annotation.JsonProperty

internal enum class StatusApi {
    @JsonProperty("Exchange")
    EXCHANGE,
    @JsonProperty("Failed")
    FAILED,
    @JsonProperty("Success")
    SUCCESS,
    @JsonProperty("Waiting")
    WAITING
}
