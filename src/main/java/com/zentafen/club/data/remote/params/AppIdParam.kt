/*
 * Identifies the client platform: Gson writes the quoted string form, while type keeps the same
 * number as an Int.
 */
package com.zentafen.club.data.remote.params

import com.google.gson.annotations.SerializedName

enum class AppIdParam(val type: Int) {
    @SerializedName("1")
    IOS(1),

    @SerializedName("2")
    ANDROID(2),

    @SerializedName("3")
    SMART(3)
}
