/*
 * Media states, each mapped to the integer code it carries internally.
 */
package ru.vellanix.playersdk.statistics.matchtv

enum class MediaStateCode(internal val code: Int) {
    UNKNOWN(0),
    LIVE(1),
    ANNOUNCE(2),
    ARCHIVE(3),
}
