package nskobfuscated.push

import com.zentafen.club.managers.push.PushMessage

/** Shows a push message as a notification (AltcraftFcmHelperImpl). */
interface AltcraftFcmHelper {
    fun processMessage(remoteMessage: PushMessage)
}
