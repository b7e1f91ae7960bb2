/*
 * Lists the request kinds whose paths resolveGidPath in GidApiPathProvider resolves; each value
 * needs a branch there.
 */
package ru.ralveto.sdk.datalayer

internal enum class GidPath {
    REQUEST_CONFIG,
    REQUEST_PUBLIC_CONFIG,
    REQUEST_CHECK_PHONE,
    REQUEST_SEND_OTP_PASSWORD,
    REQUEST_REGISTER,
    REQUEST_SCORE,
    REQUEST_USER_INFO,
    REQUEST_SIGN_IN,
    REQUEST_CAPTCHA_REFRESH,
    REQUEST_BRANDING,
    REQUEST_PUBLIC_BRANDING,
    REQUEST_CONSENTS,
    REQUEST_PUBLIC_CONSENTS,
}
