/*
 * Wrapper holding a nullable device list; null is distinct from an empty list here.
 */
package com.zentafen.club.data.model

data class UserDevicesWrapper(
    val userDevices: List<UserDevice>?
)
