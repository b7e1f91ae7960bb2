/*
 * Message object for the chromecast library's Request interface: Gson names action and
 * receiver_config_url, while the request id sits in a nullable field, null until setRequestId
 * runs.
 */
package ru.welsavia.channelone.tv1player.cast

import com.google.gson.annotations.SerializedName
import com.thirdegg.chromecast.api.v2.Request

internal class CastRequest(
    action: String,
    receiverConfigUrl: String
) : Request {

    private var id: Long? = null

    @SerializedName("action")
    val action: String = action

    @SerializedName("receiver_config_url")
    val receiverConfigUrl: String = receiverConfigUrl

    override fun setRequestId(requestId: Long) {
        id = requestId
    }

    override fun getRequestId(): Long? {
        return id
    }
}
