/*
 * Enumerates five backend requests: auth OTP, auth code, OAuth2 code, refresh and revoke.
 */
package ru.ralveto.sdk.datalayer

enum class BackendPath {

    REQUEST_AUTH_OTP,

    REQUEST_AUTH_CODE,

    REQUEST_OAUTH2_CODE,

    REQUEST_REFRESH,

    REQUEST_REVOKE
}
