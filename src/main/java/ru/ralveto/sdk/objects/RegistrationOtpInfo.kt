/*
 * Immutable registration OTP data; waitSeconds defaults to 60 when not passed.
 */
package ru.ralveto.sdk.objects

import androidx.annotation.Keep

@Keep
data class RegistrationOtpInfo(
    val id: String,
    val phone: String,
    val smsId: String,
    val otpSid: String,
    val waitSeconds: Int = 60
)
