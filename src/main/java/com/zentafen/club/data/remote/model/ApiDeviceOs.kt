/*
 * Device operating systems mapped to the lowercase strings Gson reads and writes.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiDeviceOs {
    @SerializedName("ios")
    IOS,
    @SerializedName("android")
    ANDROID,
    @SerializedName("huawei")
    HUAWEI
}
