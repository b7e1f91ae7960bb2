/*
 * Holds which sign-in providers are enabled, as three flags, and the order in which their buttons
 * are listed. Equality and hashing use all four fields, so settings that differ only in order are
 * distinct.
 */
package com.zentafen.club.data.model

class AuthSettingsInfo(
    val vkAuth: Boolean,
    val gidAuth: Boolean,
    val yandexAuth: Boolean,
    val authMethodOrder: List<AuthButtonTypes>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthSettingsInfo) return false

        if (vkAuth != other.vkAuth) return false
        if (gidAuth != other.gidAuth) return false
        if (yandexAuth != other.yandexAuth) return false
        // List equality is element by element in order, so [VK, YANDEX] does not equal [YANDEX,
        // VK].
        if (authMethodOrder != other.authMethodOrder) return false

        return true
    }

    override fun hashCode(): Int {
        var result = vkAuth.hashCode()
        result = 31 * result + gidAuth.hashCode()
        result = 31 * result + yandexAuth.hashCode()
        result = 31 * result + authMethodOrder.hashCode()
        return result
    }

    override fun toString(): String {
        return "AuthSettingsInfo(vkAuth=$vkAuth, gidAuth=$gidAuth, yandexAuth=$yandexAuth, authMethodOrder=$authMethodOrder)"
    }


}
