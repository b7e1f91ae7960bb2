/*
 * Splits a match's players into home and away sides, and each side is nullable.
 */
package com.zentafen.club.data.remote.response

import com.google.gson.annotations.SerializedName
import nskobfuscated.model.TeamPlayers

data class ApiMatchPlayersData(
    @SerializedName("home")
    val home: TeamPlayers?,

    @SerializedName("away")
    val away: TeamPlayers?
)
