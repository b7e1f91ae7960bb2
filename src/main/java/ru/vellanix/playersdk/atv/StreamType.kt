package ru.vellanix.playersdk.atv

/**
 * Only LIVE_DVR allows seeking back into past content.
 */
enum class StreamType {
    /** Контент по запросу. */
    VOD,
    /** Прямой эфир. */
    LIVE_ON_AIR,
    /** Прямой эфир с возможностью воспроизведения фрагмента с прошлого. */
    LIVE_DVR
}
