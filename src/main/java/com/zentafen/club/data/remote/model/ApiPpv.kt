package com.zentafen.club.data.remote.model

import com.google.gson.annotations.SerializedName

/** One broadcast as the backend sends it: a list item with its chat room. */
class ApiPpv : ApiListPpv() {
    @SerializedName("chat_room_id")
    var chatRoomId: String? = null
        private set
}
