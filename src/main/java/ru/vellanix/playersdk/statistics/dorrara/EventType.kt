/*
 * Pairs each event kind with an integer code, exposed internally as value.
 */
package ru.vellanix.playersdk.statistics.dorrara

/**
 * Типы событий HTB
 */
enum class EventType(internal val value: Int) {

    UNKNOWN(0),
    LIVE(1),
    VOD(2),
    CATCH_UP(3),
}
