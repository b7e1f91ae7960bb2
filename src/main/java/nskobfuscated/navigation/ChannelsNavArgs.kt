package nskobfuscated.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The channels tab's arguments: the channel to open, -1 for none. */
data class ChannelsNavArgs(val channelId: Int = -1) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ChannelsNavArgs(bundle.getInt("channelId", -1))
    }
}
