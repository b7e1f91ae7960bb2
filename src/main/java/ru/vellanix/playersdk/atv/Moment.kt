package ru.vellanix.playersdk.atv

import androidx.annotation.DrawableRes

/**
 * Represents a moment that user can select on the progress bar.
 */
public data class Moment(
    /**
     * Moment icon, used in default state
     */
    @DrawableRes
    public val normalIconResId: Int,
    /**
     * Moment icon, used in disabled state
     */
    @DrawableRes
    public val disabledIconResId: Int,
    /**
     * Moment's position on a progress bar. The way it is put onto progress bar depends on a type of
     * this timestamp
     */
    public val timestamp: Timestamp,
) {

    /**
     * Represents the way moment is put onto progress bar
     */
    public sealed interface Timestamp

    /**
     * Time instant represented in a unix time (in Millis).
     */
    public data class UnixtimeTimestamp(val unixtimeMs: Long) : Timestamp

    /**
     * Moment's position on a progress bar as a playback position on a timeline
     */

    public data class ContentPositionTimestamp(val positionMs: Long) : Timestamp
}
