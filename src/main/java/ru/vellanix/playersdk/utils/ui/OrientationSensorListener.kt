package ru.vellanix.playersdk.utils.ui

import android.content.Context
import android.view.OrientationEventListener
import kotlinx.coroutines.channels.SendChannel
import kotlin.math.abs

internal class OrientationSensorListener(
    context: Context,
    val channel: SendChannel<Orientation>
) : OrientationEventListener(context) {
    /**
     * Null means no reading has arrived yet, so the first reading is always sent.
     */
    private var lastOrientation: Orientation? = null

    override fun onOrientationChanged(orientation: Int) {
        val last = lastOrientation
        val lastValue = last ?: Orientation.UNKNOWN
        if (last != null) {
            // -1 means unknown which can occur in case of device not stable on hand
            if (lastValue != Orientation.UNKNOWN && orientation != -1) {
                // Without this block tiny move in 1 direction may change orientation to another
                // e.g. lastValue == Orientation.PORTRAIT, orientation == 269. Could cause to
                // emit Orientation.LANDSCAPE, when moving to 1 hand in portrait orientation.
                // But with this block rotation flipping while holding 1 hand is ignored and
                // it not good, but mostly tiny move doesn't lead to changing orientation to opposite side
                val lastInDegrees = when (lastValue) {
                    Orientation.UNKNOWN -> Int.MIN_VALUE
                    Orientation.PORTRAIT -> 0
                    Orientation.REVERSE_LANDSCAPE -> 90
                    Orientation.REVERSE_PORTRAIT -> 180
                    Orientation.LANDSCAPE -> 270
                }
                // Example: last LANDSCAPE (270) and reading 30 give 240, so diff is 360 - 240 =
                // 120.
                var signDiff = abs(lastInDegrees - orientation)
                // As soon as degrees are circular values (from 0 to 360) we need to make this handling logic
                // opposite rotation so check rotation
                val diff = if (signDiff <= 180) {
                    signDiff
                } else {
                    // Opposite direction
                    360 - signDiff
                }
                // Readings within 60 degrees of the current orientation's centre are ignored. This
                // widens each 45-degree band on both sides and prevents flicker at the borders.
                if (diff < 60) {
                    // 60 - is close to 45 when will different lastValue in 2 directions (between 2 working directions)
                    // e.g. lastValue == PORTRAIT, orientation <= 45 && orientation >= 315 (abs(0 - 45 or 360 - 315)) == 45
                    // but as we know when diff < 60, then opposite choose same lastValue == PORTRAIT
                    return
                }
            }
        }
        // Maps degrees to bands 90 degrees wide centred on 0, 90, 180 and 270. Values above 315
        // fall back to PORTRAIT.
        val calculated = when {
            // -1 is reported when the device is flat or tilt cannot be measured.
            orientation < 0 -> Orientation.UNKNOWN
            orientation <= 45 -> Orientation.PORTRAIT
            orientation <= 135 -> Orientation.REVERSE_LANDSCAPE
            orientation <= 225 -> Orientation.REVERSE_PORTRAIT
            orientation <= 315 -> Orientation.LANDSCAPE
            else -> Orientation.PORTRAIT
        }
        // Only real changes are sent, so repeated readings in one band do not flood the channel.
        if (lastOrientation != calculated) {
            lastOrientation = calculated
            channel.trySend(calculated)
        }
    }
}
