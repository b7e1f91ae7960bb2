package nskobfuscated.navigation

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.zentafen.club.data.model.ScheduleEventItem

/** The telecast screen's arguments: the channel, the telecast (by id; -1: the one on air, or itself), a player to reuse. */
class TelecastFragmentArgs(
    val channelId: Int,
    val telecastId: Int = -1,
    val telecast: ScheduleEventItem? = null,
    val telecastPlayerId: String? = null,
    val openChat: Boolean = false,
    val isPastTelecast: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TelecastFragmentArgs(
            bundle.getInt("channelId", -1),
            bundle.getInt("telecastId", -1),
            BundleCompat.getParcelable(bundle, "telecast", ScheduleEventItem::class.java),
            bundle.getString("telecastPlayerId"),
            bundle.getBoolean("openChat"),
            bundle.getBoolean("isPastTelecast"),
        )
    }
}
