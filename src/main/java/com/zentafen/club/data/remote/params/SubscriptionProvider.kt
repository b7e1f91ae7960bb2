/*
 * Names the device's push provider, sent as android-firebase or android-huawei.
 */
package com.zentafen.club.data.remote.params

import com.google.gson.annotations.SerializedName

enum class SubscriptionProvider {
    @SerializedName("android-firebase")
    FIREBASE,

    @SerializedName("android-huawei")
    HUAWEI,
}
