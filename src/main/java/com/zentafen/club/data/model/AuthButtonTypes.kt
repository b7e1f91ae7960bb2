/*
 * Lists sign-in providers, each with a lowercase text title, plus UNKNOWN.
 */
package com.zentafen.club.data.model

enum class AuthButtonTypes(val title: String) {
    VK("vk"),
    YANDEX("yandex"),
    GID("gid"),
    UNKNOWN("unknown")
}
