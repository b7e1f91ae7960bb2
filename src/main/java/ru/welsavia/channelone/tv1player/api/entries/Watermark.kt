/*
 * Gson fills uidToken from the uid_token key; it stays null otherwise.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

class Watermark {
    @SerializedName("uid_token")
    var uidToken: String? = null
}
