package ru.ralveto.sdk.objects

/**
 * Holds a token string together with its expiry value.
 */
internal data class AnonymToken(
    val token: String,
    val expiredAt: Long,
)
