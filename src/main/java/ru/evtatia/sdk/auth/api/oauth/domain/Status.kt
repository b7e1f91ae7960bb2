/*
 * Public status of an authorization code; Jackson reads each constant from its capitalized JSON
 * name, such as "Waiting".
 */
package ru.evtatia.sdk.auth.api.oauth.domain

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Status authorization code
 */
enum class Status {
    @JsonProperty("Exchange")
    EXCHANGE,
    @JsonProperty("Failed")
    FAILED,
    @JsonProperty("Success")
    SUCCESS,
    @JsonProperty("Waiting")
    WAITING
}
