/*
 * Member entry whose JSON keys "1" and "2" fill the gender and age the provider stores.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

internal data class SocioDemographic(
    @SerializedName("member_id") val memberId: Int?,
    @SerializedName("1") val gender: String?,
    @SerializedName("2") val age: String?
)
