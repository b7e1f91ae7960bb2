/*
 * Pairs each device category with a type string and an OS name.
 */
package ru.welsavia.channelone.tv1player.entities

enum class DeviceType(val type: String, val os: String) {
    MOBILE("mobile", "Android"),
    TABLET("tablet", "Android"),
    TV("tv", "AndroidTV")
}
