/*
 * Internal sport kinds for Gson; FORMULA_1 is read and written as "formula1", without underscore.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

internal enum class ApiSportAlias {
    @SerializedName("football")
    FOOTBALL,
    @SerializedName("hockey")
    HOCKEY,
    @SerializedName("basketball")
    BASKETBALL,
    @SerializedName("formula1")
    FORMULA_1
}
