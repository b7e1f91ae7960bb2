/*
 * Device form factors, serialized by Gson as lowercase "mobile" or "tablet".
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiDeviceType {
    @SerializedName("mobile")
    MOBILE,
    @SerializedName("tablet")
    TABLET
}
