/*
 * Immutable holder of a phone number's status: nine boolean flags and one integer,
 * restore_password_window.
 */
package ru.ralveto.sdk.objects

import androidx.annotation.Keep

@Keep
data class PhoneInfo(
    val success: Boolean,
    val confirmed: Boolean,
    val inactive: Boolean,
    val tos: Boolean,
    val has_password: Boolean,
    val restore_password_window: Int,
    val accept_targeting: Boolean,
    val deleted: Boolean,
    val lite: Boolean,
    val has_reset_password: Boolean
)
