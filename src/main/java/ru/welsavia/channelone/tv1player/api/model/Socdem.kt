/*
 * Bundles a nullable API URL and token with socdem key-value parameters.
 */
package ru.welsavia.channelone.tv1player.api.model

data class Socdem(
    val apiUrl: String?,
    val token: String?,
    val socdemParamsMap: Map<String, String>
)
