package com.zentafen.club.data.remote.params

import nskobfuscated.annotations.SerializedName

/**
 * Holds a single value, so "custom" is always the string that gets sent.
 */
enum class Matching {
    @SerializedName("custom")
    CUSTOM
}
