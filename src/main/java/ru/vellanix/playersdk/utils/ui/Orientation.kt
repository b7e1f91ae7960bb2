/*
 * Coarse device orientations that the sensor listener maps angles onto, with UNKNOWN when there is
 * no angle.
 */
package ru.vellanix.playersdk.utils.ui

enum class Orientation {
    UNKNOWN, PORTRAIT, REVERSE_PORTRAIT, LANDSCAPE, REVERSE_LANDSCAPE
}
