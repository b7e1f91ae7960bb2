/*
 * Gson maps ad_positions here, and the list is null when the field is absent.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class AdvertStream(@SerializedName("ad_positions") val adPositions: List<AdPositionEntry>?)
