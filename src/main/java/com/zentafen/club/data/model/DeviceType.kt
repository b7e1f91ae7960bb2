/*
 * A device's form factor: a mobile or a tablet.
 */
package com.zentafen.club.data.model

enum class DeviceType { MOBILE, TABLET }
