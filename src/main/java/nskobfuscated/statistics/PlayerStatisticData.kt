package nskobfuscated.statistics

import com.zentafen.club.data.model.VideoPlatform
import java.util.UUID
import ru.vellanix.playersdk.statistics.matchtv.MediaStateCode

/**
 * What the player's statistics collectors report with a view: the app's version, the user and
 * their media id, the kind of view and the video's platform; one session id per view.
 */
data class PlayerStatisticData(
    val appVersion: String,
    val userId: String?,
    val mediaID: String?,
    val state: MediaStateCode,
    val videoPlatform: VideoPlatform,
    val deviceId: String? = null,
    val sessionId: String = UUID.randomUUID().toString(),
)
