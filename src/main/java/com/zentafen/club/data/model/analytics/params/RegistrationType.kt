/*
 * Registration methods, each tied to the lowercase string title it reports.
 */
package com.zentafen.club.data.model.analytics.params

enum class RegistrationType(val title: String) {
    GID("gid"),
    VK("vk")
}
