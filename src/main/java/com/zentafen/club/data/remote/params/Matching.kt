/*
 * Holds the single matching value, which Gson writes as custom.
 */
package com.zentafen.club.data.remote.params

import com.google.gson.annotations.SerializedName

enum class Matching {
    @SerializedName("custom")
    CUSTOM
}
