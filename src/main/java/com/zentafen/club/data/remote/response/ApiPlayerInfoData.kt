/*
 * Gathers a player, a background image and the player's tabs from one response. Gson leaves each
 * field null when its key is missing.
 */
package com.zentafen.club.data.remote.response

import com.google.gson.annotations.SerializedName
import nskobfuscated.model.Image
import nskobfuscated.model.Player
import nskobfuscated.model.PlayerTab

data class ApiPlayerInfoData(
    @SerializedName("player")
    val player: Player?,

    @SerializedName("background")
    val background: Image?,

    @SerializedName("tabs")
    val tabs: List<PlayerTab>?
)
