package nskobfuscated.push

import com.google.gson.Gson
import com.zentafen.club.managers.push.AltcraftHubLinks
import com.zentafen.club.managers.push.PushMessage
import java.time.OffsetDateTime

/** Maps the data payload of an incoming push (keys as PushMessage's serialized names) to a [PushMessage]. */
class PushMapper(private val gson: Gson) {

    fun map(data: Map<String, String>) = PushMessage(
        uid = data["uid"],
        title = data["title"],
        body = data["body"],
        imageUrl = data["image"],
        url = data["url"],
        hubLink = data["hub_link"]?.let { gson.fromJson(it, AltcraftHubLinks::class.java) },
        scheduledTime = data["scheduled_time"]?.let { OffsetDateTime.parse(it) }
    )
}
