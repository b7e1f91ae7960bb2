package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/** Answer of the AdFox get-id request. */
data class Lpdid(@SerializedName("value") val value: String?)
