/*
 * Sends an action and a receiver config URL as serialized fields of a Chromecast request. The
 * request id stays null until setRequestId stores one.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName
import com.thirdegg.chromecast.api.v2.Request

class CastRequest(
        @SerializedName("action")
        val action: String,
        @SerializedName("receiver_config_url")
        val receiverConfigUrl: String
) : Request {
    private var id: Long? = null

    override fun getRequestId() = id

    override fun setRequestId(requestId: Long) {
        id = requestId
    }
}
