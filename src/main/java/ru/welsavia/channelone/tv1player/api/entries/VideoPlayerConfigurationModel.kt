/*
 * Gson fills the private raw timeouts; the public getters return them only when valid, else fall
 * back to DefaultValues.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName
import ru.welsavia.channelone.tv1player.util.DefaultValues

data class VideoPlayerConfigurationModel(

    @SerializedName("player_connect_timeout_ms")
    private val _playerConnectTimeoutMs: Int?,

    @SerializedName("player_read_timeout_ms")
    private val _playerReadTimeoutMs: Int?

) {

    /**
     * Values must exceed 1000: 1500 is kept, while 1000 or null yields the default.
     */
    val playerConnectTimeoutMs: Int
        get() = _playerConnectTimeoutMs?.takeIf { it > 1000 } ?: DefaultValues.PLAYER_CONNECT_TIMEOUT_MS

    val playerReadTimeoutMs: Int
        get() = _playerReadTimeoutMs?.takeIf { it > 1000 } ?: DefaultValues.PLAYER_READ_TIMEOUT_MS
}
