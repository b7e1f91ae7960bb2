/*
 * Names the two request fields, user_id and device_id, as Gson enum constants.
 */
package com.zentafen.club.data.remote.params

import com.google.gson.annotations.SerializedName

enum class AltcraftField {
    @SerializedName("user_id")
    USER_ID,

    @SerializedName("device_id")
    DEVICE_ID
}
