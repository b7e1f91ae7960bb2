package com.zentafen.club.data.remote.response

import nskobfuscated.annotations.SerializedName
import nskobfuscated.model.TeamPlayers

data class ApiMatchPlayersData(
    @SerializedName("home")
    val home: TeamPlayers?,

    @SerializedName("away")
    val away: TeamPlayers?
)
