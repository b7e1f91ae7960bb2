/*
 * Match phases as Gson reads them; several JSON names begin with a digit, so @SerializedName
 * carries a wire form no Kotlin identifier could.
 */
package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

enum class ApiMatchStatus {
    @SerializedName("before_match")
    BEFORE_MATCH,
    @SerializedName("1_period")
    FIRST_PERIOD,
    @SerializedName("break")
    BREAK,
    @SerializedName("2_period")
    SECOND_PERIOD,
    @SerializedName("3_period")
    THIRD_PERIOD,
    @SerializedName("4_period")
    FORTH_PERIOD,
    @SerializedName("overtime")
    OVERTIME,
    @SerializedName("bullets")
    BULLETS,
    @SerializedName("1_extra_time")
    FIRST_EXTRA_TIME,
    @SerializedName("2_extra_time")
    SECOND_EXTRA_TIME,
    @SerializedName("penalty")
    PENALTY,
    @SerializedName("live")
    LIVE,
    @SerializedName("end")
    END,
    @SerializedName("cancel")
    CANCEL,
    @SerializedName("stop")
    STOP,
    @SerializedName("transfer")
    TRANSFER,
    /**
     * A status string outside this list deserializes to null rather than to any constant, so
     * consumers must handle a null status.
     */
    @SerializedName("failure_to_appear")
    FAILURE_TO_APPEAR

}
