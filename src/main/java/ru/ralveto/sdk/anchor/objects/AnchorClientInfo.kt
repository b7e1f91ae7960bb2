/*
 * Groups the user, app, device, phone, challenge and method strings.
 */
package ru.ralveto.sdk.anchor.objects

data class AnchorClientInfo(
    val userId: String,
    val appId: String,
    val deviceId: String,
    val phone: String,
    val challenge: String,
    val method: String
)
