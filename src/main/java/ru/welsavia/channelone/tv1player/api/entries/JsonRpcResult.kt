package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/** The remote config document: the config sits under "result". */
data class JsonRpcResult(@SerializedName("result") val result: RemoteConfig?)
