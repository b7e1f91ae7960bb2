package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/** Cast sender settings of the remote config: the receiver application and its config. */
data class CafSender(
    @SerializedName("app_id") val appId: String?,
    @SerializedName("receiver_config_url") val receiverConfigUrl: String?
)
