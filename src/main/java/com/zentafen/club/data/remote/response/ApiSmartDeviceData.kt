/*
 * Gson model pairing a SmartDeviceItem with a position; each field is null when absent.
 */
package com.zentafen.club.data.remote.response

import com.google.gson.annotations.SerializedName
import nskobfuscated.smartdevice.SmartDeviceItem

data class ApiSmartDeviceData(
    @SerializedName("item")
    val item: SmartDeviceItem?,
    @SerializedName("position")
    val position: Int?,
)
