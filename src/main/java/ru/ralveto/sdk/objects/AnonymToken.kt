/*
 * Holds an anonymous token string together with its expiry value.
 */
package ru.ralveto.sdk.objects

data class AnonymToken(
    val token: String,
    val expiredAt: Long,
)
