/*
 * Classifies the device as TV, tablet or mobile, and TV wins over tablet. Setting isTvModeEnabled
 * forces the TV result whatever the hardware.
 */
package ru.welsavia.channelone.tv1player.util

import android.content.Context
import android.content.pm.PackageManager
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.entities.DeviceType

object DeviceUtils {
    var isTvModeEnabled: Boolean = false

    fun getType(context: Context?): DeviceType {
        val packageManager = context?.packageManager
        // A known device without a touchscreen, or forced TV mode, counts as TV
        val isTv = (packageManager != null &&
                !packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) ||
                isTvModeEnabled

        // With a null context this is false, and the package manager is null too, so the result is
        // MOBILE unless TV mode is forced.
        val isTablet = context?.resources?.getBoolean(R.bool.is_tablet) ?: false

        return when {
            isTv -> DeviceType.TV
            isTablet -> DeviceType.TABLET
            else -> DeviceType.MOBILE
        }
    }
}
