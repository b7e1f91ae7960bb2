/*
 * Device entry with two comparison checks: identity by id and content by name and model.
 */
package com.zentafen.club.data.model

data class UserDevice(
    val id: String,
    val name: String,
    val type: DeviceType?,
    val model: String?,
    val os: DeviceOs?,
    val appVersion: String?,
    var isCurrent: Boolean
) : Similarable<UserDevice> {

    override fun areItemsTheSame(other: UserDevice) = other.id == id

    /**
     * Only name and model count here, so a change to only isCurrent, os, type or appVersion still
     * reports the same contents.
     */
    override fun areContentsTheSame(other: UserDevice) = other.name == name && other.model == model
}
