package ru.valvoro.models

/**
 * How ad requests are made: over HTTPS only, with this user agent, to these advertiser domains
 * (all when empty).
 */
data class HttpClientSettings(
    val useHTTPS: Boolean = false,
    val userAgent: String = "",
    val allowedAdvertDomains: List<String> = emptyList(),
)
