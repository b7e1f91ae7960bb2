/*
 * Immutable data holder for a login OTP: status, wait seconds and identifiers.
 */
package ru.ralveto.sdk.objects

import androidx.annotation.Keep

@Keep
data class LoginOtpInfo(val status: String, val waitSeconds: Int, val smsId: String, val otpSid: String)
