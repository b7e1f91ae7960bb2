package nskobfuscated.telecast

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.zentafen.club.data.model.ValvoroChannel

/** The partner channel screen's arguments: the channel's id (-1: none) or the channel itself, and whether its chat opens at once. */
class ChannelArgs(
    val id: Int,
    val channel: ValvoroChannel?,
    val openChat: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ChannelArgs(
            bundle.getInt("id", -1),
            BundleCompat.getParcelable(bundle, "channel", ValvoroChannel::class.java),
            bundle.getBoolean("openChat"),
        )
    }
}
