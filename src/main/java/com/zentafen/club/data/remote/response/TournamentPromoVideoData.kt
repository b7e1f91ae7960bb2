/*
 * Gson model holding a promo video URL and tournament id, both nullable.
 */
package com.zentafen.club.data.remote.response

import com.google.gson.annotations.SerializedName

data class TournamentPromoVideoData (
    @SerializedName("url")
    val url: String?,
    @SerializedName("tournamentId")
    val tournamentId: Int?,
)
