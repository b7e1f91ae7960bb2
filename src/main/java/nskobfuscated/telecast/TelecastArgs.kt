/*
 * Carries the telecast screen's arguments through a Bundle, so toBundle and fromBundle must use
 * the same keys.
 */
package nskobfuscated.telecast

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.zentafen.club.domain.usecase.telecasts.TelecastAndSignedIn

/** The telecast player screen's arguments: the telecast found and the sign-in state, the channel, a player to reuse. */
class TelecastArgs(
    val telecastAndSignedIn: TelecastAndSignedIn,
    val channelId: Int,
    val telecastId: Int,
    val playerId: String?,
    val isOpenedFromChat: Boolean,
    val isArchive: Boolean,
) : NavArgs {
    /**
     * playerId may be null and is still put into the bundle.
     */
    fun toBundle(): Bundle = bundleOf(
        "telecastAndSignedIn" to telecastAndSignedIn,
        "channelId" to channelId,
        "telecastId" to telecastId,
        "playerId" to playerId,
        "isOpenedFromChat" to isOpenedFromChat,
        "isArchive" to isArchive,
    )

    /**
     * fromBundle throws when telecastAndSignedIn is missing. A missing telecastId reads as -1, a
     * missing channelId reads as 0, and the booleans default to false.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TelecastArgs(
            requireNotNull(BundleCompat.getParcelable(bundle, "telecastAndSignedIn", TelecastAndSignedIn::class.java)),
            bundle.getInt("channelId"),
            bundle.getInt("telecastId", -1),
            bundle.getString("playerId"),
            bundle.getBoolean("isOpenedFromChat"),
            bundle.getBoolean("isArchive"),
        )
    }
}
