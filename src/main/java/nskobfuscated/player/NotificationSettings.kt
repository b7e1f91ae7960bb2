package nskobfuscated.player

import androidx.annotation.DrawableRes

/**
 * Settings of the player service's notification: its small icon.
 */
data class NotificationSettings(@DrawableRes val smallIcon: Int)
